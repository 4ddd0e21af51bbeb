package a.autocode.packer;

/**
 * Context of a packing run.
 */
public class JBigPackerContex {

	/**
	 * Folder the packer writes into.
	 */
	public String outputDir;
}

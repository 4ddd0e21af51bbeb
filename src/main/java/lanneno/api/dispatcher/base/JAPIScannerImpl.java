/*
 * Supplies the classes to scan from the list held in KAutoCode.scanClass.
 */
package lanneno.api.dispatcher.base;

import a.autocode.KAutoCode;

public class JAPIScannerImpl implements JAPIScanner {
	
	@Override
	public Class<?>[] getScanClasses() {
		return KAutoCode.scanClass;
	}
}

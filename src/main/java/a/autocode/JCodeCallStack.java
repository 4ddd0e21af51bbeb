package a.autocode;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The beans being generated, the innermost list item on top.
 */
public class JCodeCallStack {

	private Deque<JCodeCallInfo> stack = new ArrayDeque<JCodeCallInfo>();

	public void push(JCodeCallInfo callInfo) {
		stack.push(callInfo);
	}

	public JCodeCallInfo pop() {
		return stack.pop();
	}

	public JCodeCallInfo top() {
		return stack.peek();
	}

	public int size() {
		return stack.size();
	}
}

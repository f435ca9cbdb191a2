/*
 * Immutable pair of a name and an index, both set once in the constructor.
 */
package kr.co.belrolor.bookple.widget.button;

public class NamedIndex {

	private String name;
	private int index;
	
	public NamedIndex(String name, int resourceIndex) {
		this.name = name;
		this.index = resourceIndex;
	}
	
	public String getName() {
		return name;
	}
	
	public int getIndex() {
		return index;
	}
}

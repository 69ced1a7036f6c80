package app.chart;

/** A shared string: its text, its place in the pool (index) and the id cells refer to it by. */
public class FormulaValue {

	public String text;
	public int id;
	public int index;

	public FormulaValue(String text,int id) {
		this.text = text;
		this.id = id;
	}

	public String getText() {
		return text;
	}
}

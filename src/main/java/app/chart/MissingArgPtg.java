/*
 * A single shared formula token for an omitted argument. It resolves to itself, prints nothing and
 * evaluates to EmptyValue. It rejects any child through context.error, and it writes and measures
 * as one byte.
 */
package app.chart;

/**
 * Formula token representing a missing argument.
 */
public class MissingArgPtg implements Node4 {
	
	/** The instance. */
	public static MissingArgPtg INSTANCE = new MissingArgPtg();

	@Override
	public byte typeCode()
	{
		return 0x16;
	}

	@Override
	public Node4 resolve(char[] chs, FormulaContext context) {
		return this;
	}

	@Override
	public Node4 emit(char[] formulaData, FormulaContext context, RecordBuffer output) {
		// Writes type code 0x16 at the current offset and advances it by one, matching the one
		// byte that measure reserves, so computed sizes and written output agree.
		output.buffer[ output.offset++] = 0x16;
		return this;
	}

	@Override
	public void appendTo(StringBuilder sb) {
	}

	@Override
	public void appendTo(char[] formulaData, FormulaContext context, StringBuilder sb) {
	}

	@Override
	public boolean setRight(Node4 ptg, FormulaContext context) {
		context.error("Miss operand should not have child.");
		return false;
	}

	@Override
	public Value evaluate(char[] formulaData, FormulaContext context)
	{
		return EmptyValue.INSTANCE;
	}

	@Override
	public Node4 measure(char[] formulaData, FormulaContext context, RecordBuffer output) {
		output.offset++;
		return this;
	}

	@Override
	public int getOperandClass(){
		return 0x40;
	}

	@Override
	public boolean isOperator() {
		return false;
	}

	@Override
	public String toString(){
		return "";
	}

	@Override
	public boolean isComplete() {
		return true;
	}
}

/*
 * Turns parsed function calls of a formula into tree nodes and writes them out as byte tokens. A
 * call usually starts as the node returned by wrapName, receives its arguments through setRight,
 * and resolve swaps it for a CallFunction or for the subclass that createFunction picks from the
 * function id. Encoding makes two passes over the same nodes: measure adds each node's byte size
 * to out.offset, and emit writes the bytes into out.buffer. Both return the node that parent
 * functions store back into their argument slots, and a null from any child aborts with null.
 * ctx.valueClass and ctx.arrayContext are shared state that each function sets for its children
 * and then puts back to the caller's values.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.Values;
import app.chart.ByteEncoder;

/**
 * Root class for function tokens and their implementations.
 */
public abstract class FormulaFunction implements Node4 {
	/**
	 * Child nodes in call order. This is null on an UnresolvedFunction until setRight supplies it,
	 * which is what that class's isComplete tests. measure and emit overwrite each slot with the
	 * node the child returns, so a resolved replacement stays in place for the next pass.
	 */
	public Node4[] arguments;

	public FormulaFunction() {
		super();
	}

	public FormulaFunction(Node4[] arguments) {
		this.arguments = arguments;
	}

	/**
	 * Maps a function id to the class that knows its encoding. Ids 1, 4, 28, 29, 86, 100 and 480
	 * get dedicated subclasses, and every other id becomes a BuiltinFunction.
	 */
	public static Node4 createFunction(FunctionId functionId,
			Node4[] arguments, FormulaContext ctx) {
		int id = functionId.getId();
		switch (id) {
		case 1: {
			return new IfFunction(arguments);
		}
		case 4: {
			return new SumFunction(arguments);
		}
		case 28: {
			return new LookupFunction(arguments);
		}
		case 29: {
			return new IndexFunction(arguments);
		}
		case 63:
		case 74:
		case 78:
		case 125:
		case 148:
		case 221:
		case 464: {
			ctx.requiresExtension = true;
			// The grouped ids only raise ctx.requiresExtension; breaking out of the switch still
			// creates the generic BuiltinFunction below.
			break;
		}
		case 86: {
			return new TypeFunction(arguments);
		}
		case 100: {
			return new ChooseFunction(arguments);
		}
		case 480: {
			return new IfErrorFunction(arguments);
		}
		}
		return new BuiltinFunction(functionId, arguments);
	}

	/**
	 * The returned node has no arguments until setRight runs, and its name is looked up only when
	 * resolve is called.
	 */
	public static Node4 wrapName(Node4 child) {
		return new UnresolvedFunction(child);
	}

	/**
	 * Keeps the already encoded slice as given; emit copies it out byte for byte.
	 */
	public static Node4 fromBinary(byte[] data, int offset, int length,
			Node4[] parts) {
		return new BinaryFunction(data, offset, length, parts);
	}

	/**
	 * Shared by every function node. UnresolvedFunction.setRight tests another node's code against
	 * 16 to recognise a BinaryNode.
	 */
	@Override
	public byte typeCode() {
		return -7;
	}

	@Override
	public Node4 resolve(char[] data, FormulaContext ctx) {
		// No resolving needed at this point
		return this;
	}

	@Override
	public void appendTo(StringBuilder buft) {
		// Writes each argument followed by a comma and then turns the trailing comma into the
		// closing parenthesis. SUM with A1 and 2 goes through SUM(A1,2, and ends as SUM(A1,2).
		// With no arguments that overwrite would replace the open parenthesis itself, so the empty
		// case appends () instead.
		appendName(buft);
		if (arguments == null || arguments.length < 1) {
			buft.append("()");
		} else {
			buft.append('(');
			for (Node4 node : arguments) {
				node.appendTo(buft);
				buft.append(',');
			}
			buft.setCharAt(buft.length() - 1, ')');
		}
	}

	@Override
	public void appendTo(char[] data, FormulaContext ctx, StringBuilder buft) {
		// Same layout as appendTo above, but the name and the arguments are rendered through the
		// formula text and context, so name-based calls print the name as written.
		appendFormula(data, ctx, buft);
		if (arguments == null || arguments.length < 1) {
			buft.append("()");
		} else {
			buft.append('(');
			for (Node4 node : arguments) {
				node.appendTo(data, ctx, buft);
				buft.append(',');
			}
			buft.setCharAt(buft.length() - 1, ')');
		}
	}

	@Override
	public boolean setRight(Node4 child, FormulaContext ctx) {
		// Function nodes arrive with their argument list attached, so any further right operand is
		// reported and refused; only UnresolvedFunction overrides this.
		ctx.reportError("Parsed function cannot attach another child");
		return false;
	}

	public abstract FunctionId getFunctionId();

	@Override
	public Value evaluate(char[] data, FormulaContext ctx) {
		// Resolution can replace an UnresolvedFunction with a CallFunction or a dedicated
		// subclass, and that replacement then evaluates itself. A failed resolution yields null.
		FormulaFunction function = (FormulaFunction) resolve(data, ctx);
		if (function == null) {
			return null;
		}
		if (function != this) {
			return function.evaluate(data, ctx);
		}
		// Arguments are evaluated in order and packed with this node's operand class into a
		// FunctionCall value.
		int argumentCount = arguments.length;
		Value[] resolvedArguments = new Value[argumentCount];
		if (argumentCount > 0) {
			for (int i = 0; i < argumentCount; ++i) {
				resolvedArguments[i] = arguments[i].evaluate(data, ctx);
			}
		}
		if (getFunctionId() != null) {
			return new FunctionCall(getOperandClass(), getFunctionId(),
					resolvedArguments);
		} else {
			// Nodes without a function id get one created from the text their appendFormula
			// writes. These are CallFunction, BinaryFunction and UnresolvedFunction.
			StringBuilder functionName = new StringBuilder();
			appendFormula(data, ctx, functionName);
			FunctionId functionId = FunctionId.create(Values
					.formatValue(functionName));
			return new FunctionCall(getOperandClass(), functionId,
					resolvedArguments);
		}
	}

	public abstract void appendName(StringBuilder buft);

	public void appendFormula(char[] data, FormulaContext ctx,
			StringBuilder buft) {
		appendName(buft);
	}

	@Override
	public abstract int getOperandClass();

	@Override
	public boolean isOperator() {
		return false;
	}

	@Override
	public boolean isComplete() {
		return true;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		appendTo(buffer);
		return Values.formatValue(buffer);
	}

	/**
	 * Call through a name, sheet or code reference rather than a built-in id. nameNode is emitted
	 * first, like an extra leading operand, then the arguments, then a four-byte trailer.
	 */
	public static class CallFunction extends FormulaFunction {
		public Node4 nameNode;

		public CallFunction(Node4 nameNode, Node4[] arguments) {
			super(arguments);
			this.nameNode = nameNode;
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			// The name and the arguments are emitted with class 32 unless the caller asked for 96.
			// The caller's class is put back before the trailer is written.
			int oldValueClass = ctx.valueClass;
			if (oldValueClass != 96) {
				ctx.valueClass = 32;
			}
			nameNode = nameNode.emit(data, ctx, out);
			if (nameNode == null) {
				return null;
			}

			if (arguments.length > 0) {
				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
			}

			ctx.valueClass = oldValueClass;
			// Trailer: 98 under class 96 and 66 otherwise, then a count that includes nameNode
			// (two arguments give 3), then 0xff, 0. These last two bytes are id 255 low byte
			// first, the same trailer BuiltinFunction writes for its indirect calls.
			out.buffer[out.offset++] = (byte) (oldValueClass == 96 ? 98 : 66);
			out.buffer[out.offset++] = (byte) (1 + arguments.length);
			out.buffer[out.offset++] = (byte) 0xff;
			out.buffer[out.offset++] = 0;
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return null;
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			nameNode = nameNode.measure(data, ctx, out);
			if (nameNode == null) {
				return null;
			}
			// Four bytes for the trailer that emit appends; nameNode and the arguments add their
			// own sizes.
			out.offset += 4;
			if (arguments.length > 0) {
				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].measure(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			nameNode.appendTo(buft);
		}

		@Override
		public void appendFormula(char[] data, FormulaContext ctx,
				StringBuilder buft) {
			nameNode.appendTo(data, ctx, buft);
		}

		@Override
		public int getOperandClass() {
			return 32;
		}
	}

	/**
	 * Function token taken from existing bytes. The arguments are re-emitted normally and the
	 * stored slice is copied after them unchanged.
	 */
	public static class BinaryFunction extends FormulaFunction {
		public byte[] bytes;
		public int offset, length;

		public BinaryFunction(byte[] bytes, int offset, int length, Node4[] arguments) {
			super(arguments);
			this.bytes = bytes;
			this.offset = offset;
			this.length = length;
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			if (arguments.length > 0) {
				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
			}
			// The copy comes after the arguments, so the token follows its operands in the same
			// order the other subclasses use.
			System.arraycopy(bytes, offset, out.buffer, out.offset, length);
			out.offset += length;
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return null;
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			out.offset += length;
			if (arguments.length > 0) {
				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].measure(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			// A raw token carries no readable name, so this fixed text is what appendTo and
			// toString show.
			buft.append("UNKNOWNFUNCFROMBIN");
		}

		@Override
		public int getOperandClass() {
			// The operand class is bits 0x60 of the first stored byte; a first byte of 0x42 gives
			// 0x40, that is 64.
			return (((int) bytes[offset]) & 0xFF) & 0x60;
		}
	}

	/**
	 * Call to a function known by id. It is written either directly as a class byte and id, or,
	 * above the id limits tested in emit, as a name reference plus the indirect trailer.
	 */
	public static class BuiltinFunction extends FormulaFunction {
		public FunctionId function;

		public BuiltinFunction(FunctionId functionId, Node4[] arguments) {
			super(arguments);
			this.function = functionId;
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			boolean indirect = false;
			Node4 ref = null;

			// Ids from 485 up, or above 476 in legacy mode, use a function reference to the name
			// with the _xlfn. prefix. Id 255, or ids from 384 up in legacy mode, use a plain name
			// reference. Either reference is emitted before the arguments, so it heads the operand
			// list.
			if (function.getId() >= 485
					|| ctx.legacyVersion && function.getId() > 476) {
				// Add prefix to function name
				// Prefix: _xlfn.
				ref = NameRefFactory.createFunctionRef("_xlfn."
						+ function.getName());
				ref.emit(data, ctx, out);
				indirect = true;
			} else if (function.getId() == 255 || ctx.legacyVersion
					&& function.getId() >= 384) {
				ref = NameRefFactory.createNameRef(function.getName(),
						function.getName());
				ref.emit(data, ctx, out);
				indirect = true;
			}

			if (arguments.length > 0) {
				OperandSpec argSpec = function.getSpec();

				// Under class 96 every argument keeps 96. Otherwise each argument gets the class
				// the spec gives for its position.
				int oldClass = ctx.valueClass;

				if (oldClass == 96) {
					// Array class: emit the arguments unchanged
					for (int i = 0; i < arguments.length; ++i) {
						Node4 argument = arguments[i].emit(data, ctx, out);
						if (argument == null) {
							return null;
						}
						arguments[i] = argument;
					}
				} else {
					boolean arrayContext = ctx.arrayContext;
					for (int i = 0; i < arguments.length; ++i) {
						// Set value class based on argument spec
						int targetClass = argSpec.getStart(i);
						ctx.valueClass = targetClass;
						// An argument expecting class 0x20 is emitted in array context. This holds
						// only for that argument, because the flag goes back to its saved value
						// after each one.
						if (!arrayContext && targetClass == 0x20) {
							ctx.arrayContext = true;
						}
						Node4 argument = arguments[i].emit(data, ctx, out);
						if (argument == null) {
							return null;
						}
						arguments[i] = argument;
						ctx.arrayContext = arrayContext;
					}
					// Restore old value class after emitting arguments
					ctx.valueClass = oldClass;
				}
			}

			if (indirect) {
				// The indirect trailer counts the name reference as one more argument, so a
				// two-argument call writes 3, followed by id 255 as 0xff, 0.
				out.buffer[out.offset++] = (byte) (ctx.valueClass == 96 ? 98 : 66);
				out.buffer[out.offset++] = (byte) (arguments.length + 1);
				out.buffer[out.offset++] = (byte) 0xff;
				out.buffer[out.offset++] = 0;
			} else {
				// A requested class of 32 takes the spec's own class, and 64 then becomes 96 in
				// array context when arrays are allowed. A requested 64 also becomes 96 in array
				// context if arrays are allowed or the spec's class is 96. For example, requested
				// 32 with spec class 64, array context and arrays allowed gives 96, so a fixed
				// function writes 97.
				int valueClass = ctx.valueClass;
				if (valueClass == 32) {
					valueClass = function.getSpec().getValueClass();
					if (ctx.arrayContext && ctx.arrayAllowed
							&& valueClass == 64) {
						valueClass = 96;
					}
				} else if (valueClass == 64
						&& ctx.arrayContext
						&& (ctx.arrayAllowed || function.getSpec()
								.getValueClass() == 96)) {
					valueClass = 96;
				}

				// Fixed-arity functions write class|1 and no count; the others write class|2 and
				// then the argument count. That is why measure reserves 3 or 4 bytes.
				if (function.getSpec().isFixed()) {
					out.buffer[out.offset++] = (byte) (valueClass | 1);
				} else {
					out.buffer[out.offset++] = (byte) (valueClass | 2);
					out.buffer[out.offset++] = (byte) arguments.length;
				}
				int funcId = function.getId();
				// The id is written low byte first, so 480 becomes 0xE0, 0x01.
				out.buffer[out.offset++] = (byte) (funcId & 0xFF);
				out.buffer[out.offset++] = (byte) (funcId >> 8);
			}
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return function;
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			// These sizes must mirror emit. 9 and 11 cover the name reference together with the
			// four trailer bytes emit appends. 3 or 4 is the class byte, the optional count and
			// the two id bytes.
			if (function.getId() >= 485
					|| ctx.legacyVersion && function.getId() > 476) {
				// Function referenced by name with the _xlfn. prefix
				out.offset += 9;
			} else if (function.getId() == 255 || ctx.legacyVersion
					&& function.getId() >= 384) {
				// Function referenced by defined name
				out.offset += 11;
			} else {
				// Built in function
				if (function.getSpec().isFixed()) {
					out.offset += 3;
				} else {
					out.offset += 4;
				}
			}
			if (arguments.length > 0) {
				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].measure(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append(function.getName());
		}

		@Override
		public int getOperandClass() {
			return function.getSpec().getValueClass();
		}
	}

	/**
	 * Writes the selector, a jump table, each choice followed by a jump, and a variable trailer
	 * with id 0x64 (100). jumpLength caches the size of everything after the selector: measure
	 * sets it, and emit computes it when measure never ran.
	 */
	public static class ChooseFunction extends FormulaFunction {
		/**
		 * -1 until measure or a first emit stores the size. emit chooses between its two branches
		 * on whether it is set.
		 */
		public int jumpLength = -1;

		public ChooseFunction(Node4[] nodes) {
			super(nodes);
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			int oldValueClass = ctx.valueClass;
			if (oldValueClass != 96) {
				ctx.valueClass = 64;
			}
			// The selector is emitted with class 64, or 96 when the caller is in class 96.
			Node4 argument = arguments[0].emit(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;

			out.buffer[out.offset++] = (byte) 0x19;
			out.buffer[out.offset++] = 0x04;

			// After 0x19, 0x04 comes the choice count (arguments minus the selector), then a table
			// with one two-byte entry per argument, which is filled as the choices are emitted.
			// Entry 0 holds the table size in bytes, so a selector with two choices stores 6.
			out.offset += ByteEncoder.putShort(out.buffer, out.offset,
					(short) (arguments.length - 1));
			int branchesOffset = out.offset;
			out.offset += (arguments.length << 1);
			ByteEncoder.putShort(out.buffer, branchesOffset,
					(short) (arguments.length << 1));
			// Choices are emitted with class 32, unless the caller is in class 96, and always in
			// array context.
			if (oldValueClass != 96) {
				ctx.valueClass = 32;
			}
			boolean oldArrayContext = ctx.arrayContext;
			ctx.arrayContext = true;
			// Without a measured length, each choice is followed by 0x19, 0x08 and two reserved
			// bytes whose value is known only after the last choice. Their positions are therefore
			// collected here and patched afterwards.
			if (jumpLength < 0) {
				int argumentOffsets[] = new int[arguments.length - 1];
				for (int i = 1; i < arguments.length; ++i) {
					argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
					out.buffer[out.offset++] = (byte) 0x19;
					out.buffer[out.offset++] = (byte) 0x08;
					argumentOffsets[i - 1] = out.offset;
					// The table entry is the position just past the reserved two bytes, relative
					// to the table start; the next line then skips those two bytes.
					short jumpTarget = (short) (out.offset - branchesOffset + 2);
					ByteEncoder.putShort(out.buffer, branchesOffset + (i << 1),
							jumpTarget);
					out.offset = jumpTarget + branchesOffset;
				}
				// Example with a selector and two 3-byte choices, table starting at B. The entries
				// are 6, 13 and 20, jumpLength is 8 + 20 = 28 and code is B + 21. The jump at B +
				// 11 therefore gets 10 and the one at B + 18 gets 3.
				jumpLength = 8 + out.offset - branchesOffset;
				int code = jumpLength + branchesOffset - 7;
				int jumpOffset;
				for (int i = 0; i < argumentOffsets.length; ++i) {
					jumpOffset = argumentOffsets[i];
					ByteEncoder.putShort(out.buffer, jumpOffset,
							(short) (code - jumpOffset));
				}
			} else {
				// With jumpLength from measure, each jump value is written as soon as its choice
				// ends. code lands on the same position as in the branch above, so for the example
				// there both paths give the same bytes.
				int code = branchesOffset + jumpLength - 7;
				for (int i = 1; i < arguments.length; ++i) {
					argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
					out.buffer[out.offset++] = (byte) 0x19;
					out.buffer[out.offset++] = (byte) 0x08;
					out.offset += ByteEncoder.putShort(out.buffer, out.offset,
							(short) (code - out.offset));
					ByteEncoder.putShort(out.buffer, branchesOffset + (i << 1),
							(short) (out.offset - branchesOffset));
				}
			}

			ctx.valueClass = oldValueClass;
			ctx.arrayContext = oldArrayContext;
			
			// The trailer keeps the caller's class, except that 64 becomes 96 when the caller was
			// in array context and arrays are allowed.
			int valueClass = oldValueClass;
			if (oldArrayContext&&ctx.arrayAllowed&&oldValueClass==64) valueClass=96;
			
			// Variable form: class|2, the argument count including the selector, then 0x64, 0x00.
			out.buffer[out.offset++] = (byte)(valueClass|2);
			out.buffer[out.offset++] = (byte)(arguments.length);
			out.buffer[out.offset++] = 0x64;
			out.buffer[out.offset++] = 0x00;
			
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return FunctionId.fromCode(0x0064);
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			Node4 argument = arguments[0].measure(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;
			int offSetStart = out.offset;
			for (int i = 1; i < arguments.length; ++i) {
				argument = arguments[i].measure(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[i] = argument;
			}
			// Fixed overhead for n arguments is 6n + 4 bytes. That is 4 for 0x19, 0x04 and the
			// count, 2n for the table, 4 for each choice's jump and 4 for the trailer, so three
			// arguments add 22. jumpLength thus spans from the end of the selector to the end of
			// the trailer.
			out.offset += (arguments.length << 1) + 4
					+ (arguments.length << 2);
			jumpLength = out.offset - offSetStart;
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append("CHOOSE");
		}

		@Override
		public int getOperandClass() {
			return 32;
		}
	}

	/**
	 * Emits the guarded value and a fallback. In legacy mode this is a name reference plus the
	 * indirect trailer; otherwise it is a 0x19, 0x80 block holding the fallback and a fixed
	 * trailer for id 480.
	 */
	public static class IfErrorFunction extends FormulaFunction {

		public IfErrorFunction(Node4[] arguments) {
			super(arguments);
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			if (ctx.legacyVersion) {
				// Legacy format: reference the function through its _xlfn. name
				NameRefFactory.createFunctionRef("_xlfn.IFERROR").emit(data, ctx, out);
			}
			int oldValueClass = ctx.valueClass;
			if (oldValueClass != 96) {
				ctx.valueClass = 64;
			}
			boolean oldArrayContext = ctx.arrayContext;

			// The first argument is emitted in array context with class 64, unless the caller is
			// in class 96. The flag is restored before the fallback.
			ctx.arrayContext = true;
			Node4 argument = arguments[0].emit(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;
			ctx.arrayContext = oldArrayContext;
			
			if (ctx.legacyVersion) {
				// In legacy mode the second argument is emitted directly
				argument = arguments[1].emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
			} else {
				out.buffer[out.offset++] = (byte) 0x19;
				out.buffer[out.offset++] = (byte) 0x80;
				// Two bytes are reserved for the fallback's size and patched once it is emitted; a
				// 5-byte fallback stores 5.
				int ifOffset = out.offset;
				out.offset += 2;
				argument = arguments[1].emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[1] = argument;

				// Insert if err part length
				ByteEncoder.putShort(out.buffer, ifOffset,
						(short) (out.offset - ifOffset - 2));

				// Jump attribute after the fallback argument
				out.buffer[out.offset++] = (byte) 0x19;
				out.buffer[out.offset++] = (byte) 0x08;
				out.buffer[out.offset++] = (byte) 2;
				out.buffer[out.offset++] = (byte) 0x00;
			}
			ctx.valueClass = oldValueClass;
			// The result class is 96 whenever the caller was in array context with arrays allowed.
			// Otherwise a requested 32 is lowered to 64 and other classes stay as they are.
			int valueClass = oldValueClass;
			if (oldArrayContext&&ctx.arrayAllowed) {
				valueClass=96;
			} else {
				if (oldValueClass==32) {
					valueClass=64;
				}
			}
			// The legacy trailer counts the name reference as a third argument and uses id 255.
			// The other form is class|1 followed by 480 low byte first.
			if (ctx.legacyVersion) {
				out.buffer[out.offset++] = (byte) (valueClass | 2);
				out.buffer[out.offset++] = 3;
				out.buffer[out.offset++] = (byte) 0xff;
				out.buffer[out.offset++] = 0;
			} else {
				out.buffer[out.offset++] = (byte) (valueClass | 1);
				out.buffer[out.offset++] = (byte) 0xe0;
				out.buffer[out.offset++] = 0x01;
			}
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return FunctionId.fromCode(480);
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			Node4 argument = arguments[0].measure(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;
			argument = arguments[1].measure(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[1] = argument;
			// 9 matches the _xlfn. reference case of BuiltinFunction.measure. 11 is 4 for 0x19,
			// 0x80 and its size, 4 for the 0x19, 0x08, 2, 0 bytes and 3 for the fixed trailer.
			if (ctx.legacyVersion) {
				out.offset += 9;
			} else {
				out.offset += 11;
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append("IFERROR");
		}

		@Override
		public int getOperandClass() {
			return 64;
		}
	}

	/**
	 * Writes the condition, then 0x19, 0x02 with a two-byte size, then the true branch and a 0x19,
	 * 0x08 marker. An optional false branch with its own marker follows, and a variable trailer
	 * with id 1 ends the call.
	 */
	public static class IfFunction extends FormulaFunction {

		public IfFunction(Node4[] arguments) {
			super(arguments);
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			int oldValueClass = ctx.valueClass;
			if (oldValueClass != 96) {
				ctx.valueClass = 64;
			}
			Node4 argument = arguments[0].emit(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;

			// If
			out.buffer[out.offset++] = 0x19;
			out.buffer[out.offset++] = 0x02;

			// ifOffset marks the two reserved bytes that will hold the distance to the end of the
			// true branch and its marker.
			int ifOffset = out.offset;
			out.offset += 2;
			boolean arrayContext = ctx.arrayContext;
			// Both branches are emitted in array context with class 32, unless the caller is in
			// class 96. The caller's values return before the trailer is written.
			ctx.arrayContext = true;
			if (oldValueClass != 96) {
				ctx.valueClass = 32;
			}
			argument = arguments[1].emit(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[1] = argument;

			// Insert if part length
			out.buffer[out.offset++] = 0x19;
			out.buffer[out.offset++] = 0x08;
			// The stored value is the distance from the reserved bytes to the current end, which
			// includes the 0x19, 0x08 just written.
			ByteEncoder.putShort(out.buffer, ifOffset,
					(short) (out.offset - ifOffset));
			// For a false branch, the two bytes after that marker are reserved in turn and later
			// filled with the distance to the new end plus 3.
			if (arguments.length > 2) {
				// Else
				ifOffset = out.offset;
				out.offset += 2;
				argument = arguments[2].emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[2] = argument;
				// Insert else part length
				out.buffer[out.offset++] = 0x19;
				out.buffer[out.offset++] = 0x08;
				ByteEncoder.putShort(out.buffer, ifOffset,
						(short) (out.offset - ifOffset + 1 + 2));
			}
			// These two bytes complete the last 0x19, 0x08 marker, whether it followed the true or
			// the false branch.
			out.buffer[out.offset++] = 0x03;
			out.buffer[out.offset++] = 0x00;
			ctx.valueClass = oldValueClass;
			ctx.arrayContext = arrayContext;
			int valueClass;
			// The trailer class is the caller's, raised from 64 to 96 in array context when arrays
			// are allowed. The count includes the condition, so a full IF writes 3.
			if (arrayContext&&ctx.arrayAllowed&&oldValueClass==64) {
				valueClass=96;
			} else {
				valueClass=oldValueClass;
			}
			out.buffer[out.offset++] = (byte)(valueClass|2);
			out.buffer[out.offset++] = (byte)(arguments.length);
			out.buffer[out.offset++] = 0x01;
			out.buffer[out.offset++] = 0x00;
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return FunctionId.fromCode(0x0001);
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			Node4 argument = arguments[0].measure(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;
			argument = arguments[1].measure(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[1] = argument;
			if (arguments.length > 2) {
				argument = arguments[2].measure(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[2] = argument;
				// The fixed overhead is 16 bytes with a false branch: 4 after the condition, 4 for
				// each of two markers with their values, and 4 for the trailer. Without a false
				// branch it is 12.
				out.offset+=16;
			} else {
				out.offset+=12;
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append("IF");
		}

		@Override
		public int getOperandClass() {
			return 32;
		}
	}

	public static class IndexFunction extends FormulaFunction {

		public IndexFunction(Node4[] argument) {
			super(argument);
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			int oldValueClass = ctx.valueClass;
			if (oldValueClass != 96) {
				// The first argument is resolved before its class is chosen: a node resolving to
				// operand class 32 is emitted as 32 and anything else as 96. The remaining
				// arguments are emitted with class 64.
				Node4 argument = arguments[0].resolve(data, ctx);
				if (argument == null) {
					return null;
				}
				ctx.valueClass = (argument.getOperandClass() == 32) ? 32
						: 96;
				argument = argument.emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[0] = argument;

				ctx.valueClass = 64;
				for (int i = 1; i < arguments.length; ++i) {
					argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
				ctx.valueClass = oldValueClass;
				// The trailer byte is 98 when 64 was requested in array context with arrays
				// allowed, otherwise the caller's class|2. Under class 96 all arguments are
				// emitted as they are and 98 is written.
				if (ctx.arrayContext && ctx.arrayAllowed&&oldValueClass==64) {
					out.buffer[out.offset++] = (byte) 98;
				} else {
					out.buffer[out.offset++] = (byte) (oldValueClass | 2);
				}
			} else {
				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
				out.buffer[out.offset++] = (byte) 98;
			}
			// The count and id 0x1D (29) complete the 4 bytes that measure reserves.
			out.buffer[out.offset++] = (byte) arguments.length;
			out.buffer[out.offset++] = 0x1D;
			out.buffer[out.offset++] = 0x00;
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return FunctionId.fromCode(0x001D);
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			out.offset += 4;
			for (int i = 0; i < arguments.length; ++i) {
				Node4 argument = arguments[i].measure(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[i] = argument;
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append("INDEX");
		}

		@Override
		public int getOperandClass() {
			return 32;
		}
	}

	public static class LookupFunction extends FormulaFunction {

		public LookupFunction(Node4[] arguments) {
			super(arguments);
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			int oldValueClass = ctx.valueClass;
			// Outside class 96 the first argument is emitted with class 64. The others follow in
			// array context, each with a class chosen by how it resolves, as INDEX does for its
			// first argument.
			if (oldValueClass != 96) {
				ctx.valueClass = 64;
				Node4 argument = arguments[0].emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[0] = argument;
				boolean oldArrayContext = ctx.arrayContext;
				ctx.arrayContext = true;
				// Second and third argument keep class 32 when resolved to it,
				// otherwise they get class 96
				argument = arguments[1].resolve(data, ctx);
				if (argument == null) {
					return null;
				}
				ctx.valueClass = (argument.getOperandClass() == 32) ? 32
						: 96;
				argument = argument.emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[1] = argument;
				if (arguments.length > 2) {
					argument = arguments[2].resolve(data, ctx);
					if (argument == null) {
						return null;
					}
					ctx.valueClass = (argument.getOperandClass() == 32) ? 32
							: 96;
					argument = argument.emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[2] = argument;
				}
				ctx.valueClass = oldValueClass;
				ctx.arrayContext = oldArrayContext;
				// The trailer here is 98 or 66, never the caller's own class|2 as in INDEX.
				if (oldArrayContext&&ctx.arrayAllowed&&oldValueClass==64) {
					out.buffer[out.offset++] = (byte) 98;
				} else {
					out.buffer[out.offset++] = (byte) 66;
				}
			} else {
				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
				out.buffer[out.offset++] = (byte) 98;
			}
			// The count and id 0x1C (28) make up the 4 bytes counted by measure.
			out.buffer[out.offset++] = (byte) arguments.length;
			out.buffer[out.offset++] = 0x1C;
			out.buffer[out.offset++] = 0x00;
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return FunctionId.fromCode(0x001C);
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			out.offset += 4;
			for (int i = 0; i < arguments.length; ++i) {
				Node4 argument = arguments[i].measure(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[i] = argument;
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append("LOOKUP");
		}

		@Override
		public int getOperandClass() {
			return 32;
		}
	}

	public static class SumFunction extends FormulaFunction {

		public SumFunction(Node4[] arguments) {
			super(arguments);
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			int oldValueClass = ctx.valueClass;
			boolean oldArrayContext = ctx.arrayContext;
			// All arguments are emitted in array context and with class 32, unless the caller is
			// in class 96; both settings are restored at the end.
			ctx.arrayContext = true;
			// Several arguments use the ordinary variable trailer with id 4. A single argument is
			// followed by 0x19, 0x10, 0x00, 0x00 and no function id. Both are four bytes, which is
			// why measure adds 4 in either case.
			if (arguments.length > 1) {
				if (oldValueClass != 96) {
					ctx.valueClass = 32;
				}

				for (int i = 0; i < arguments.length; ++i) {
					Node4 argument = arguments[i].emit(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}

				out.buffer[out.offset++] = (byte) (oldValueClass == 96 ? 98 : 66);
				out.buffer[out.offset++] = (byte) arguments.length;
				out.buffer[out.offset++] = (byte) 0x04;
				out.buffer[out.offset++] = 0;
			} else {
				if (oldValueClass != 96) {
					ctx.valueClass = 32;
				}

				Node4 argument = arguments[0].emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[0] = argument;
				out.buffer[out.offset++] = 0x19;
				out.buffer[out.offset++] = (byte) 0x10;
				out.buffer[out.offset++] = 0x00;
				out.buffer[out.offset++] = 0x00;
			}
			ctx.valueClass = oldValueClass;
			ctx.arrayContext = oldArrayContext;
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return FunctionId.fromCode(0x0004);
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			Node4 argument = arguments[0].measure(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;
			if (arguments.length > 1) {
				out.offset += 4;
				for (int i = 1; i < arguments.length; ++i) {
					argument = arguments[i].measure(data, ctx, out);
					if (argument == null) {
						return null;
					}
					arguments[i] = argument;
				}
			} else {
				out.offset += 4;
			}
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append("SUM");
		}

		@Override
		public int getOperandClass() {
			return 64;
		}
	}

	public static class TypeFunction extends FormulaFunction {

		public TypeFunction(Node4[] arguments) {
			super(arguments);
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			int oldValueClass = ctx.valueClass;
			// Fixed-arity form: class|1 then id 0x56 (86), three bytes in all. 97 is written under
			// class 96, or when a request for 64 meets array context with arrays allowed;
			// otherwise 65.
			if (oldValueClass != 96) {
				ctx.valueClass = 64;
				boolean oldArrayContext = ctx.arrayContext;
				ctx.arrayContext = true;
				Node4 argument = arguments[0].emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[0] = argument;
				ctx.valueClass = oldValueClass;
				ctx.arrayContext = oldArrayContext;
				if (oldArrayContext && ctx.arrayAllowed && oldValueClass == 64) {
					out.buffer[out.offset++] = 97;
				} else {
					out.buffer[out.offset++] = 65;
				}
			} else {
				Node4 argument = arguments[0].emit(data, ctx, out);
				if (argument == null) {
					return null;
				}
				arguments[0] = argument;
				out.buffer[out.offset++] = 97;
			}
			out.buffer[out.offset++] = 0x56;
			out.buffer[out.offset++] = 0x00;
			return this;
		}

		@Override
		public FunctionId getFunctionId() {
			return FunctionId.fromCode(0x0056);
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			out.offset += 3;
			Node4 argument = arguments[0].measure(data, ctx, out);
			if (argument == null) {
				return null;
			}
			arguments[0] = argument;
			return this;
		}

		@Override
		public void appendName(StringBuilder buft) {
			buft.append("TYPE");
		}

		@Override
		public int getOperandClass() {
			return 64;
		}
	}

	/**
	 * Unresolved function. May contain calls to names, these get resolved during emit.
	 */
	public static class UnresolvedFunction extends FormulaFunction {
		/**
		 * The token naming the call. Its getType decides in resolve whether it is a name to look
		 * up, an error value, or a node that resolves itself.
		 */
		public Node4 nameToken;

		public UnresolvedFunction(Node4 nameToken) {
			super();
			this.nameToken = nameToken;
		}

		@Override
		public Node4 resolve(char[] data, FormulaContext ctx) {
			// This runs on every measure and emit and builds a new replacement each time. Parent
			// function nodes store the returned node in their argument slots, so a later pass
			// works on the replacement.
			switch (nameToken.getType()) {
			case -1: {
				String functionName8bit = ((NameToken) nameToken)
						.getName(data);
				// With recordNames set, the raw name is added to the sheet formatting records
				// before any lookup, even if it turns out to be a built-in.
				if (ctx.recordNames) {
					ctx.sheet.getFormatting().getRecords()
							.addName(functionName8bit);
				}
				String functionName = FunctionId
						.normalize(functionName8bit);
				// invalidFunction is true when IdentifierCheck rejects the normalized name against
				// the raw one, and it picks the branch used below.
				boolean invalidFunction=!IdentifierCheck.matches(
						functionName, functionName8bit);
				functionName = functionName
						.toUpperCase();
				FunctionId functionId = FunctionId
						.byName(functionName);
				// Not a built-in. Resolution first tries a name code, then a cached or new name
				// reference, or a sheet index when the name passed the check.
				if (functionId == null) {
					// No builtin function
					if (!ctx.numericDisabled) {
						long encodedValue = ((NameToken) nameToken)
								.getEncodedValue(data, ctx);
						// Any encoded value other than 0x30000000000000L passes this test, and the
						// call goes through a reference made from that code.
						if (encodedValue != 0x30000000000000L||(0x30000000000000L&encodedValue)==0) {
							Node4 nameNode = NameRefFactory
									.createFromCode(encodedValue);
							return new CallFunction(nameNode, arguments);
						}
					}
					// Cannot compute code, must use deferred name
					if (invalidFunction) {
						// Name references made here are cached in ctx under the uppercased name,
						// so repeated calls to the same name share one node.
						Node4 nameNode = ctx
								.findNameRef(functionName);
						if (nameNode == null) {
							nameNode = NameRefFactory
									.createNameRef(
											functionName8bit,
											functionName);
							ctx.addNameRef(functionName,
									nameNode);
						}
						return new CallFunction(nameNode, arguments);
					} else {
						// Is this an expression referencing
						// a sheet name?
						int sheetIndex = ctx.workbook.getSheets()
								.findSheetIndex(functionName8bit,
										-1,false);
						// A name matching a sheet becomes a call through that sheet's index
						// reference. Otherwise an existing name ref is reused, or an uncached one
						// is made from the raw name.
						if (sheetIndex > -1) {
							Node4 sheetRef = NameRefFactory
									.createIndexRef(sheetIndex);
							return new CallFunction(sheetRef,
									arguments);
						} else {

							Node4 nameNode = ctx
									.findNameRef(functionName);
							if (nameNode != null) {
								return new CallFunction(nameNode,
										arguments);
							} else {
								nameNode = NameRefFactory
										.createNameRef(
												functionName8bit);
								return new CallFunction(nameNode,
										arguments);
							}
						}
					}
				}
				ArgSpec spec = functionId.getSpec();
				boolean addTwoZeroes = false;
				// Fixed-arity built-ins need exactly the spec's count. Ids 27, 0xD5 and 0xD4
				// called with one argument are still accepted and get a ConstantNode(0) appended
				// as their second argument. Any other mismatch is reported and resolution returns
				// null.
				if (spec.isFixed()) {
					if (spec.getMinArgs() != arguments.length) {
						if (arguments.length == 1
								&& (functionId.getId() == 27
										|| functionId.getId() == 0xD5 || functionId
										.getId() == 0xD4)) {
							addTwoZeroes = true;
						} else {
							ctx.reportError(new StringBuilder()
									.append("Invalid parameters for function ")
									.append(functionName8bit).append(", expected ")
									.append(spec.getMinArgs())
									.append(" parameters but was ")
									.append(arguments.length));
							return null;
						}
					}
				} else {
					if (spec.getMinArgs() > arguments.length) {
						ctx.reportError(new StringBuilder().append("Function ")
								.append(functionName8bit)
								.append(" requires at least ")
								.append(spec.getMinArgs() == 1 ? "one parameter"
										: spec.getMinArgs() + " parameters"));
						return null;
					}
					// Legacy mode caps the maximum at 30: a spec allowing 255 rejects 31 arguments
					// there, while in the other mode 31 passes.
					if ((ctx.legacyVersion ? Math.min(30, spec.getMaxArgs()): spec.getMaxArgs()) < arguments.length) {
						ctx.reportError(new StringBuilder()
								.append("Too many parameters for function ")
								.append(functionName8bit).append(": at most ")
								.append(spec.getMaxArgs() == 1 ? "one parameter is allowed" : spec.getMaxArgs() + " parameters are allowed"));
						return null;
					}
				}
				if (addTwoZeroes) {
					// Expand arguments
					arguments = new Node4[] { arguments[0], new ConstantNode(0) };
				}

				// Replace with builtin function
				return FormulaFunction.createFunction(functionId, arguments, ctx);
			}
			// For an error token, only the NAME_ERROR instance, compared by identity, is accepted,
			// and it becomes the call's name itself. Any other error is reported.
			case 28: {
				// Unknown reference error is used for unknown functions
				// Replace it directly
				Node4 nameNode = nameToken;
				if (nameNode == ErrorValue.NAME_ERROR) {
					return new CallFunction(nameToken,arguments);
				} else {
					ctx.reportError(new StringBuilder()
							.append("Invalid function name(")
							.append(((ErrorValue) nameToken).getText())
							.append(')'));
					return null;
				}
			}
			default: {
				// name is resolved. Check if option valid for nameToken and
				// replace with CallFunction
				Node4 resolvedName = nameToken.resolve(data, ctx);
				// The resolved name must have operand class 32 to be callable. Otherwise the
				// message prints the token as written and resolution fails.
				if (resolvedName.getOperandClass() != 32) {
					StringBuilder errorMsg=new StringBuilder();
					errorMsg.append("Invalid function name(");
					nameToken.appendTo(data,ctx,errorMsg);
					ctx.reportError(errorMsg.append(')'));
					return null;
				}
				return new CallFunction(resolvedName, arguments);
			}
			}
		}

		@Override
		public Node4 emit(char[] data, FormulaContext ctx, RecordBuffer out) {
			// Resolve nameNode
			Node4 resolvedName = resolve(data, ctx);
			if (resolvedName == null) {
				return null;
			}
			// The replacement emits itself and is returned, so the parent stores it in place of
			// this node.
			return resolvedName.emit(data, ctx, out);
		}

		@Override
		public boolean isComplete() {
			return arguments != null;
		}

		@Override
		public boolean setRight(Node4 node, FormulaContext ctx) {
			// null gives an empty call, and a node with type code 16 is a BinaryNode that
			// ArgumentFlattener splits into separate arguments. Any other node becomes the single
			// argument.
			if (node == null) {
				arguments = new Node4[0];
			} else if (node.typeCode() == 16) {
				arguments = ArgumentFlattener.flatten((BinaryNode) node);
			} else {
				Node4[] newArguments = new Node4[] { node };
				arguments = newArguments;
			}
			return true;
		}

		@Override
		public FunctionId getFunctionId() {
			return null;
		}

		@Override
		public Node4 measure(char[] data, FormulaContext ctx, RecordBuffer out) {
			Node4 name = resolve(data, ctx);
			if (name == null) {
				return null;
			}
			return name.measure(data, ctx, out);
		}

		@Override
		public void appendName(StringBuilder buft) {
			nameToken.appendTo(buft);
		}

		@Override
		public void appendFormula(char[] data, FormulaContext ctx,StringBuilder buft) {
			nameToken.appendTo(data,ctx,buft);
		}

		@Override
		public int getOperandClass() {
			// Reported as 32 before resolution, the same class that CallFunction uses.
			return 32;
		}
	}
}

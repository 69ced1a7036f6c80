/*
 * Syntax tree nodes for two-operand formula operators, each holding a left and right child and
 * driven through resolve, measure, emit, evaluate and appendTo. resolve may rewrite the tree: it
 * rotates neighbouring '!', ':' and ',' nodes and replaces them with RangeExpr or NameRefFactory
 * nodes, so callers must keep the node it returns. The reference-type operators call resolve
 * inside measure and emit themselves, and measure adds to buffer.offset and buffer.dataLength what
 * emit later writes. Operands are written before the operator's typeCode byte, and ctx.mode and
 * ctx.inReference are set around nested output. Failures are reported through ctx.reportError or
 * passed up as null returns.
 */
package app.chart;

import app.biff.util.Values;
import app.chart.ByteEncoder;

/**
 * Base for every two-operand node; by default operands are resolved, measured and emitted as they
 * are, the node counts as operand class 64, and its typeCode byte follows its operands.
 */
public abstract class BinaryNode implements Node4 {
  /**
   * Shared logic for range, list and intersection: operands and result must be operand class 32,
   * and emit may put a header before the operands whose length field is filled in after they are
   * written.
   */
  public abstract static class SequenceOperator extends BinaryNode {

    /**
     * Cached result of precedenceOf(this): 0 means not yet computed; emit and measure store 9, 7
     * or 6 here once and reuse it, so a subtree changed after the first call keeps the old class.
     */
    public byte                   precedence              = 0 ;

    /**
     * Classifies a subtree as 9, 7 or 6, which emit uses to choose the header it writes. Leaves
     * map by typeCode, a unary node takes its operand's class, and any other operator takes its
     * left operand's class unless that is 6, then its right's. Example: a list of a -1 name and a
     * 28 node gives 9, since the left decides; if the left gives 6, the 28 on the right decides
     * and gives 7.
     */
    public final byte precedenceOf(Node4 node) {
      int nodeType = node.typeCode() ;
      switch (nodeType) {
      case -10:
        // For a -10 span only the listed first bytes give 9; any other first byte gives 6.
        switch (((ByteSpan) node).firstByte()) {
        case 33:
        case 34:
        case 35:
        case 57:
        case 58:
        case 59:
        case 65:
        case 66:
        case 67:
        case 89:
        case 90:
        case 91:
        case 97:
        case 98:
        case 99:
        case 121:
        case 122:
        case 123:
          return 9 ;
        default:
          return 6 ;
        }
      case -1:
        return 9 ;
      case 21:
        return precedenceOf(((UnaryOperator) node).getOperand()) ;
      case 28:
        return 7 ;
      case -8:
      case -7:
        return 9 ;
      case -6:
      case -5: {
        // -6 and -5 nodes give 9 only when NameRefFactory.findRef finds a ref for them, otherwise
        // 6.
        if (NameRefFactory.findRef(node) == null) return 6 ;
        else return 9 ;
      }
      case -4:
        return 9 ;
      default:
        // Operators recurse into their children, so the cost grows with the subtree; callers cache
        // the result in precedence.
        if (node.isOperator()) {
          BinaryNode op = (BinaryNode) node ;
          byte leftType = precedenceOf(op.left) ;
          if (leftType != 6) return leftType ;
          return precedenceOf(op.right) ;
        }
        return 6 ;
      }
    }

    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
      // Left is resolved and checked before right is touched, so an invalid left stops the work
      // with one message naming this operator's symbol; a null from a child is passed up without a
      // further message.
      if ((left = left.resolve(input, ctx)) == null) return null ;
      if (left.getOperandClass() != 32) {
        reportInvalidSign(ctx) ;
        return null ;
      }
      if ((right = right.resolve(input, ctx)) == null) return null ;
      if (right.getOperandClass() != 32) {
        reportInvalidSign(ctx) ;
        return null ;
      }
      return this ;
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
      // resolve can hand back a different node; that node then writes itself and this one writes
      // nothing.
      final Node4 node1 = resolve(input, ctx) ;
      if (node1 == null) return null ;
      if (node1 != this) return node1.emit(input, ctx, buffer) ;
      // The caller's mode is kept in mt while operands are written in mode 32, then restored; mt
      // is also OR-ed into any header byte.
      int mt = ctx.mode ;
      ctx.mode = 32 ;
      // A type 28 operand becomes byte 42 plus 4 reserved bytes when ctx.wide is set, else 6;
      // measure counts the same 5 or 7 bytes.
      if (left.typeCode() == 28) {
        buffer.buffer[buffer.offset++] = 42 ;
        buffer.offset += (ctx.wide ? 4 : 6) ;
        if (right.typeCode() != 28) {
          right = right.emit(input, ctx, buffer) ;
        }
        else {
          buffer.buffer[buffer.offset++] = 42 ;
          buffer.offset += (ctx.wide ? 4 : 6) ;
        }
      }
      else if (right.typeCode() != 28) {
        // Already inside an outer sequence header, so no new header: the operands follow directly
        // and only the operator byte is added at the end.
        if (ctx.inReference) {
          left = left.emit(input, ctx, buffer) ;
          if (left == null) return null ;
          right = right.emit(input, ctx, buffer) ;
          if (right == null) return null ;
        }
        else {
          if (precedence == 0) precedence = precedenceOf(this) ;
          int nodeType = precedence ;
          // Class 9 header is one byte (mt | 9) and a two-byte length, 3 bytes in all; inReference
          // is set so nested sequence operators write no header of their own.
          if (nodeType == 9) {
            int exp = buffer.offset ;
            buffer.buffer[exp] = (byte) (mt | 9) ;
            // Worked length: operands start at exp + 3; if they take 10 bytes, offset ends at exp
            // + 13 and the stored short is 11, covering the operands plus the operator byte
            // appended after ctx.mode is restored.
            buffer.offset = exp + 3 ;
            ctx.inReference = true ;
            left = left.emit(input, ctx, buffer) ;
            if (left == null) return null ;
            right = right.emit(input, ctx, buffer) ;
            if (right == null) return null ;
            ctx.inReference = false ;
            // the size of the operands is known only after they are written
            ByteEncoder.putShort(
                buffer.buffer, exp + 1, (short) (buffer.offset - exp - 2)) ;
          }
          else {
            // Class 7 or 6 header is 7 bytes starting with (nodeType | mt); the length short at
            // exp + 5 again equals the operands' size plus one for the trailing operator byte.
            int exp = buffer.offset ;
            final byte[] bytes = buffer.buffer ;
            bytes[exp] = (byte) (nodeType & 0xFF | mt) ;
            // Class 7 sets the second header byte to 23; the other reserved header bytes are
            // skipped, not written.
            if (nodeType == 7) bytes[exp + 1] = 23 ;
            else if (nodeType == 6) {
              // Class 6 also writes 1 at index dataLength of the same array and reserves 20 bytes
              // there, matching the 20 that measure adds to dataLength.
              int dataOff = buffer.dataLength ;
              bytes[dataOff] = 1 ;
              buffer.dataLength = dataOff + 20 ;
            }
            buffer.offset += 7 ;
            ctx.inReference = true ;
            left = left.emit(input, ctx, buffer) ;
            if (left == null) return null ;
            right = right.emit(input, ctx, buffer) ;
            if (right == null) return null ;
            ctx.inReference = false ;
            ByteEncoder.putShort(
                buffer.buffer, exp + 5, (short) (buffer.offset - exp - 6)) ;
          }
        }
      }
      else {
        // Only the right operand is type 28 here: left is written normally, followed by 42 and the
        // reserved bytes.
        left = left.emit(input, ctx, buffer) ;
        buffer.buffer[buffer.offset++] = 42 ;
        buffer.offset += (ctx.wide ? 4 : 6) ;
      }
      ctx.mode = mt ;
      // Each branch that succeeds ends by appending this operator's typeCode byte; the length
      // fields above already include it.
      buffer.buffer[buffer.offset++] = typeCode() ;
      return this ;
    }

    @Override
    public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) {
      // Mirrors emit branch by branch so offset and dataLength grow by what emit will write; like
      // emit it resolves first and hands off to any replacement node.
      final Node4 node1 = resolve(input, ctx) ;
      if (node1 == null) return null ;
      if (node1 != this) return node1.measure(input, ctx, buffer) ;
      if (left.typeCode() == 28) {
        if (right.typeCode() == 28) {
          // Both operands type 28: two blocks of 1 + 4 or 1 + 6 bytes, 10 or 14, and the operator
          // byte added below makes 11 or 15.
          buffer.offset += (ctx.wide ? 10 : 14) ;
        }
        else {
          buffer.offset += (ctx.wide ? 5 : 7) ;
          right = right.measure(input, ctx, buffer) ;
          if (right == null) return null ;
        }
        buffer.offset += 1 ;
      }
      else if (right.typeCode() == 28) {
        left = left.measure(input, ctx, buffer) ;
        if (left == null) return null ;
        // 6 or 8 is the type 28 block of 5 or 7 bytes plus the operator byte.
        buffer.offset += (ctx.wide ? 6 : 8) ;
      }
      else {
        // Outside a header the header size is counted together with the operator byte: 3 + 1 = 4
        // for class 9 and 7 + 1 = 8 for classes 7 and 6, which is why this branch returns early
        // without the final +1.
        if (!ctx.inReference) {
          if (precedence == 0) precedence = precedenceOf(this) ;
          int nodeType = precedence ;
          if (nodeType == 9) {
            buffer.offset += 4 ;
          }
          else if (nodeType == 6) {
            buffer.offset += 8 ;
            // Matches the 20 bytes emit reserves at dataLength for class 6.
            buffer.dataLength += 20 ;
          }
          else {
            buffer.offset += 8 ;
          }
          ctx.inReference = true ;
          left = left.measure(input, ctx, buffer) ;
          if (left == null) return null ;
          right = right.measure(input, ctx, buffer) ;
          if (right == null) return null ;
          ctx.inReference = false ;
          return this ;
        }
        // Nested inside a header: only the operands and the operator byte are counted.
        left = left.measure(input, ctx, buffer) ;
        if (left == null) return null ;
        right = right.measure(input, ctx, buffer) ;
        if (right == null) return null ;
        buffer.offset += 1 ;
      }
      return this ;
    }

    /**
     * The message uses getSymbol, so each subclass names its own sign.
     */
    public final void reportInvalidSign(FormulaContext ctx) {
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid reference for sign '") ;
      builder.append(getSymbol( )).append("'") ;
      ctx.reportError(builder) ;
    }

    @Override
    public boolean setLeft(Node4 node, FormulaContext ctx) {
      // Only class 32 operands are accepted; anything else is reported and left stays unchanged.
      if (node.getOperandClass() != 32) {
        reportInvalidSign(ctx) ;
        return false ;
      }
      left = node ;
      return true ;
    }

    @Override
    public boolean setRightChecked(Node4 node, FormulaContext ctx) {
      if (node.getOperandClass() != 32) {
        reportInvalidSign(ctx) ;
        return false ;
      }
      right = node ;
      return true ;
    }

    @Override
    public int getOperandClass() {
      // Sequence operators produce class 32 themselves, so they can be operands of one another.
      return 32 ;
    }
  }

  /**
   * Range built by resolve from operands that are already resolved; it shares typeCode 17 with
   * RangeOperator, but its children cannot be replaced through the setters.
   */
  public static class RangeExpr extends SequenceOperator {

    public RangeExpr(Node4 left, Node4 right) {
      this.left = left ;
      this.right = right ;
    }

    @Override
    public byte typeCode() {
      return 17 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result ;
      // Builds a range Expression from the evaluated operands, left first.
      result = Expression.createRange( ) ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public int getPrecedence() {
      return 1 ;
    }

    @Override
    public boolean setRight(Node4 node, FormulaContext ctx) {
      // All three setters refuse with the same message and return false, so the parser cannot
      // attach operands to a range that is already resolved.
      ctx.reportError(
          "Data of " + "parsed range operand should not" + " be changed.") ;
      return false ;
    }

    @Override
    public boolean setRightChecked(Node4 node, FormulaContext ctx) {
      ctx.reportError(
          "Data of " + "parsed range operand should not" + " be changed.") ;
      return false ;
    }

    @Override
    public boolean setLeft(Node4 node, FormulaContext ctx) {
      ctx.reportError(
          "Data of " + "parsed range operand should not" + " be changed.") ;
      return false ;
    }

    /**
     * Reports both operands' text joined by ':'; unlike RangeOperator's version it does not check
     * the children for null.
     */
    public final void reportInvalidReference(char[] input, FormulaContext ctx) {
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid reference: ") ;
      left.appendTo(input, ctx, builder) ;
      builder.append(':') ;
      right.appendTo(input, ctx, builder) ;
      ctx.reportError(builder) ;
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
      // A type 30 constant at either end is rejected before any byte is written or counted, so
      // emit and measure report the same error.
      if (left.typeCode() == 30 ||
          (right).typeCode() == 30) {
        reportInvalidReference(input, ctx) ;
        return null ;
      }
      return super.emit(input, ctx, buffer) ;
    }

    @Override
    public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) 
    {
      if (left.typeCode() == 30 ||
          (right).typeCode() == 30) {
        reportInvalidReference(input, ctx) ;
        return null ;
      }
      return super.measure(input, ctx, buffer) ;
    }

    @Override
    public String getSymbol() {
      return ":" ;
    }
  }

  /**
   * Node for the '!' sign: it writes no bytes and builds no value itself; resolve turns the text
   * before '!' into a CellRef and combines it with the right operand into another node.
   */
  public static class ReferenceOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return -4 ;
    }

    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
      // parseReference builds the CellRef from the left operand's text. If that fails and left is
      // a range, '!' is moved to bind only the range's right end: for A:B!C, left becomes B and
      // the result is RangeExpr(A, resolved B!C).
      CellRef ref = parseReference(left, input, ctx) ;
      if (ref == null) {
        if (left.typeCode() == 17) {
          BinaryNode expr = (BinaryNode) left ;
          left = expr.right ;
          return new RangeExpr(expr.left, resolve(input, ctx)) ;
        }
        reportInvalidReference(input, ctx) ;
        return null ;
      }
      Node4 node = null ;
      // The right operand decides the combination: names and structured refs attach the ref
      // themselves, a type 28 node becomes a plain ref from fromRef, and anything else is resolved
      // and passed to combineRef, whose null means the pair is invalid.
      switch (right.typeCode()) {
      case -1:
        return ((NameToken) right).resolveWith(ref, input, ctx) ;
      case -3:
        node = ((StructuredRef) right).resolveWith(ref, input, ctx) ;
        return node ;
      case 28:
        return NameRefFactory.fromRef(ref) ;
      default:
        node = right.resolve(input, ctx) ;
        if ((node = NameRefFactory.combineRef(ref, node)) == null) {
          reportInvalidReference(input, ctx) ;
          return null ;
        }
        return node ;
      }
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
      // Delegates to the resolved node; a null from resolve has already been reported.
      Node4 node = resolve(input, ctx) ;
      if (node == null) return null ;
      return node.emit(input, ctx, buffer) ;
    }

    @Override
    public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) 
    {
      Node4 node = resolve(input, ctx) ;
      if (node == null) return null ;
      return node.measure(input, ctx, buffer) ;
    }

    @Override
    public int getPrecedence() {
      return 0 ;
    }

    @Override
    public int getOperandClass() {
      return 32 ;
    }

    @Override
    public boolean setLeft(Node4 node, FormulaContext ctx) {
      // Accepts names (-1), structured refs (-3) and types 22 and 31 as they are; a type 28 node
      // only if it is the shared ErrorValue.placeholder instance, compared by identity; a type 30
      // constant only if its value is positive. Anything else is reported with its text.
      int valueClass = node.typeCode() ;
      switch (valueClass) {
      case -3:
      case -1:
      case 22:
      case 31:
        left = node ;
        return true ;
      case 28:
        if (node != ErrorValue.placeholder) break ;
        left = node ;
        return true ;
      case 30:
        if (((ConstantNode) node).getValue() <= 0) break ;
        left = node ;
        return true ;
      default:
        break ;
      }
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid data before reference sign '!': ") ;
      node.appendTo(builder) ;
      ctx.reportError(builder) ;
      return false ;
    }

    @Override
    public boolean setRight(Node4 node, FormulaContext ctx) {
      return setRightChecked(node, ctx) ;
    }

    @Override
    public boolean setRightChecked(Node4 node, FormulaContext ctx) {
      // A null right means nothing followed '!'; allowed are types -3, -1 and 30 and the
      // placeholder instance of type 28.
      int valueClass = 0 ;
      if (node == null) {
        ctx.reportError("Absent reference after '!'") ;
        return false ;
      }
      valueClass = node.typeCode() ;
      switch (valueClass) {
      case -3:
      case -1:
      case 30:
        right = node ;
        return true ;
      case 28:
        if (node != ErrorValue.placeholder) break ;
        right = node ;
        return true ;
      default:
        break ;
      }
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid data before reference sign '!': ") ;
      node.appendTo(builder) ;
      ctx.reportError(builder) ;
      return false ;
    }

    @Override
    public void appendTo(char[] input, FormulaContext ctx, StringBuilder builder) 
    {
      // Writes left, '!', right; a type 28 left gets no '!' after it, and a missing left still
      // yields a leading '!'.
      if (left != null) {
        left.appendTo(input, ctx, builder) ;
        if (left.typeCode() != 28) builder.append('!') ;
      }
      else builder.append('!') ;
      if (right != null) right.appendTo(input, ctx, builder) ;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      if (left != null) {
        left.appendTo(builder) ;
        if (left.typeCode() != 28) builder.append('!') ;
      }
      else builder.append('!') ;
      if (right != null) right.appendTo(builder) ;
    }

    public final void reportInvalidReference(char[] input, FormulaContext ctx) {
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid reference: ") ;
      // Null children are skipped, so a partly built node can still be described.
      if (left != null) left.appendTo(input, ctx, builder) ;
      builder.append('!') ;
      if (right != null) right.appendTo(input, ctx, builder) ;
      ctx.reportError(builder) ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      // Evaluates the resolved replacement; a failed resolve yields null.
      Node4 node = resolve(input, ctx) ;
      if (node == null) return null ;
      return node.evaluate(input, ctx) ;
    }

    @Override
    public String getSymbol() {
      return "!" ;
    }
  }

  /**
   * Node for ':' as parsed; resolve replaces it with a RangeExpr or a NameRefFactory node and
   * rotates nearby '!' and ':' nodes so each range end is paired with the right prefix.
   */
  public static class RangeOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 17 ;
    }

    @Override
    public int getPrecedence() {
      return 1 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Node4 nd = resolve(input, ctx) ;
      return nd.evaluate(input, ctx) ;
    }

    @Override
    public boolean setRight(Node4 node, FormulaContext ctx) {
      return setRightChecked(node, ctx) ;
    }

    @Override
    public boolean setRightChecked(Node4 node, FormulaContext ctx) {
      // Accepts the placeholder instance and the listed reference-like types. A type 30 constant
      // must lie in 1..ctx.maxIndex + 1 and follow a constant, a name, or a '!' node whose right
      // part is a constant. Example: with maxIndex 99, 100 is accepted while 0 and 101 are
      // rejected.
      int oclass = 0 ;
      if (node == null) {
        ctx.reportError("Absent reference after '!'") ;
        return false ;
      }
      oclass = node.typeCode() ;
      switch (oclass) {
      case 28:
        if (node != ErrorValue.placeholder) break ;
        right = node ;
        return true ;
      case -10:
      case -1:
      case 17:
      case 21:
      case -8:
      case -7:
      case -6:
      case -5:
      case -4:
      case -3:
        right = node ;
        return true ;
      case 30:
        int value = ((ConstantNode) node).getValue() ;
        if (value > 0 &&
            value <= ctx.maxIndex + 1 &&
            (left.typeCode() == 30 ||
                left.typeCode() == -1 ||
                (left.typeCode() == -4 &&
                ((BinaryNode) left).right.typeCode() == 30)
            )
        ) {
          right = node ;
          return true ;
        }
        break ;
      default:
        break ;
      }
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid data after range sign ':': ") ;
      node.appendTo(builder) ;
      ctx.reportError(builder) ;
      return false ;
    }

    @Override
    public boolean setLeft(Node4 node, FormulaContext ctx) {
      // Same types as the right side; a type 30 constant only needs to lie in 1..ctx.maxIndex + 1.
      int oclass = node.typeCode() ;
      switch (oclass) {
      case -10:
      case -1:
      case 17:
      case 21:
      case -8:
      case -7:
      case -6:
      case -5:
      case -4:
      case -3:
        left = node ;
        return true ;
      case 28:
        if (node == ErrorValue.placeholder) {
          left = node ;
          return true ;
        }
        break ;
      case 30:
        int value = ((ConstantNode) node).getValue() ;
        if (value > 0 && value <= ctx.maxIndex + 1) {
          left = node ;
          return true ;
        }
        break ;
      default:
        break ;
      }
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid data before range sign ':': ") ;
      node.appendTo(builder) ;
      ctx.reportError(builder) ;
      return false ;
    }

    @Override
    public int getOperandClass() {
      return 32 ;
    }

    @Override
    public String getSymbol() {
      return ":" ;
    }

    /**
     * Null children are skipped so the message can be built for a node with a missing end.
     */
    public final void reportInvalidReference(char[] input, FormulaContext ctx) {
      StringBuilder builder = new StringBuilder() ;
      builder.append("Invalid reference: ") ;
      if (left != null) left.appendTo(input, ctx, builder) ;
      builder.append(':') ;
      if (right != null) right.appendTo(input, ctx, builder) ;
      ctx.reportError(builder) ;
    }

    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
      // Resolves both ends, the right one included.
      return resolveRange(input, ctx, false) ;
    }

    // when resolved is true the right operand is left unresolved
    public final Node4 resolveRange(char[] input, FormulaContext ctx, boolean resolved) {
      // Dispatches on the left operand's type; each case returns a finished node, returns null
      // after an error, or breaks to the end, where the right end is resolved unless resolved is
      // true and a RangeExpr of the two ends is built.
      BinaryNode combine ;
      int lclass = left.typeCode() ;
      long leftv ;
      long rightv ;
      switch (lclass) {
      case -1: {
        // A name's encoded value; NO_REFERENCE means its text is not a cell reference.
        leftv = ((NameToken) left).encodedValue(input, ctx) ;
        if (leftv == NameRefFactory.NO_REFERENCE) {
          // For N:M!X where the context knows both N and M as names, the '!' node is lifted above
          // the range, giving (N:M)!X, which is resolved instead.
          if (right.typeCode() == -4) {
            combine = (BinaryNode) right ;
            if (combine.left.typeCode() == -1 &&
                ctx.isKnownName(((NameToken) left).text(input)) &&
                ctx.isKnownName(((NameToken) combine.left).text(input))) {
              right = combine.left ;
              combine.left = this ;
              return combine.resolve(input, ctx) ;
            }
          }
          break ;
        }
        // The right end's encoded value: a structured ref's own value unless dynamic ranges are
        // on, a name's value, or NO_REFERENCE for other types.
        int rclass = right.typeCode() ;
        if (rclass == -3) {
          if (!ctx.dynamicRanges) {
            rightv = ((StructuredRef) right).encodedValue(input, ctx) ;
          }
          else rightv = NameRefFactory.NO_REFERENCE ;
        }
        else if (rclass == -1) {
          rightv = ((NameToken) right).encodedValue(input, ctx) ;
        }
        else {
          // A bare constant on the right needs dynamic ranges. When leftv has a NO_COLUMN bit, the
          // 1-based constant becomes a 0-based index: 5 becomes fromIndex(4, true), and ends that
          // come out equal collapse into one ref.
          if (rclass == 30) {
            if (!ctx.dynamicRanges) {
              reportInvalidReference(input, ctx) ;
              return null ;
            }
            if ((leftv & NameRefFactory.NO_COLUMN) != 0L) {
              rightv = NameRefFactory.fromIndex(
                  ((ConstantNode) right).getValue() - 1, true) ;
              if (leftv == rightv) return NameRefFactory.fromEncoded(leftv) ;
              return NameRefFactory.fromEncodedPair(leftv, rightv) ;
            }
          }
          rightv = NameRefFactory.NO_REFERENCE ;
        }
        // Equal values with NO_REFERENCE bits set collapse into a single ref; otherwise ends whose
        // NO_REFERENCE bits match form a pair.
        if (leftv == rightv && ((leftv & NameRefFactory.NO_REFERENCE) != 0L)) {
          return NameRefFactory.fromEncoded(leftv) ;
        }
        if ((leftv & NameRefFactory.NO_REFERENCE) == (NameRefFactory.NO_REFERENCE & rightv)) {
          return NameRefFactory.fromEncodedPair(leftv, rightv) ;
        }
        // A left end with a NO_COLUMN bit cannot be joined to a right end that is not a matching
        // reference.
        if ((leftv & NameRefFactory.NO_COLUMN) != 0L) {
          reportInvalidReference(input, ctx) ;
          return null ;
        }
        if (!resolved) if ((right = right.resolve(input, ctx)) == null) return null ;
        // With NO_ROW set, the left end is rebuilt from the name's text in this context instead of
        // from leftv.
        if ((NameRefFactory.NO_ROW & leftv) != 0L) {
          return new RangeExpr(NameRefFactory.fromNameWithContext(null, ((NameToken)left).text(input), ctx), right) ;
        }
        return new RangeExpr(NameRefFactory.fromEncoded(leftv), right) ;
      }
      case -3: {
        // With dynamic ranges off, a structured ref is first tried as an encoded value and paired
        // or wrapped the same way as a name.
        if (!ctx.dynamicRanges) {
          leftv = ((StructuredRef) left).encodedValue(input, ctx) ;
          if (leftv != NameRefFactory.NO_REFERENCE) {
            if (right.typeCode() == -1) {
              rightv = ((NameToken) right).
                  encodedValue(input, ctx) ;
            }
            else {
              if (right.typeCode() == -3) {
                rightv = ((StructuredRef) right).
                    encodedValue(input, ctx) ;
              }
              else rightv = NameRefFactory.NO_REFERENCE ;
            }
            if ((leftv & NameRefFactory.NO_REFERENCE) == (NameRefFactory.NO_REFERENCE & rightv)) {
              return NameRefFactory.fromEncodedPair(leftv, rightv) ;
            }
            if (!resolved) if
                ((right = right.resolve(input, ctx)) == null) return null ;
            return new RangeExpr(NameRefFactory.fromEncoded(leftv), right) ;
          }
        }
        // In phase 1 a structured ref with a trailer, followed by N!X with N a name, is rotated as
        // for names: the '!' node takes this range as its left.
        if (ctx.phase == 1 &&
            right.typeCode() == -4 &&
            ((StructuredRef) left).trailer() != null) {
          combine = (BinaryNode) right ;
          if (combine.left.typeCode() == -1) {
            right = combine.left ;
            combine.left = this ;
            return combine.resolve(input, ctx) ;
          }
        }
        break ;
      }
      case 17: {
        // Left is itself a range, so the chain is X:Y:Z; if Y is N!W with N a name, the tree
        // becomes (X:N)!W : Z and is resolved again.
        combine = (BinaryNode) left ;
        if (combine.right.typeCode() == -4) {
          BinaryNode refOp = (BinaryNode) combine.right ;
          if (refOp.left.typeCode() == -1) {
            combine.right = refOp.left ;
            refOp.left = combine ;
            left = refOp ;
            return resolve(input, ctx) ;
          }
        }
        // Otherwise the left range is resolved without its right end; if it stays a range, this
        // node is resolved again with that range's right end as its left, so the middle end pairs
        // with the right end first, and a type -5 result becomes the outer range's right end.
        if ((left = ((RangeOperator)left).resolveRange(input, ctx, true)).typeCode() ==
            17) {
          combine = (BinaryNode)left ;
          left = combine.right ;
          Node4 nd = resolve(input, ctx) ;
          combine.right = nd ;
          if (nd == null) return null ;
          if (nd.typeCode() == -5) return combine ;
          left = combine ;
        }
        break ;
      }
      case 30: {
        // Leading constants need dynamic ranges. Example: 3:7 becomes the pair fromIndex(2, true)
        // and fromIndex(6, true); a constant before a name works only if the name's value is a
        // reference with a NO_COLUMN bit.
        if (!ctx.dynamicRanges) {
          StringBuilder builder = new StringBuilder() ;
          builder.append("Invalid data for range sign ':': ") ;
          left.appendTo(input, ctx, builder) ;
          ctx.reportError(builder) ;
          return null ;
        }
        if (right.typeCode() == 30) {
          return NameRefFactory.fromEncodedPair(
              NameRefFactory.fromIndex(((ConstantNode) left).getValue() - 1, true),
              NameRefFactory.fromIndex(((ConstantNode) right).getValue() - 1, true)) ;
        }
        if (right.typeCode() == -1) {
          rightv = ((NameToken) right).encodedValue(input, ctx) ;
          if (rightv != NameRefFactory.NO_REFERENCE && (rightv & NameRefFactory.NO_COLUMN) != 0L) {
            return NameRefFactory.fromEncodedPair(
                NameRefFactory.fromIndex(((ConstantNode) left).getValue() - 1, true),
                rightv) ;
          }
        }
        reportInvalidReference(input, ctx) ;
        return null ;
      }
      case -4: {
        // Left is S!X: this range is resolved with X in place of the '!' node. A type -5 or -6
        // result becomes the '!' node's right part, giving S!(X:right); otherwise X goes back
        // under '!' and the result is RangeExpr(S!X, right).
        combine = (BinaryNode) left ;
        left = combine.right ;
        Node4 nd = resolve(input, ctx) ;
        combine.right = nd ;
        if (nd == null) return null ;
        if (nd.typeCode() != -5 &&
            combine.right.typeCode() != -6) {
          combine.right = left ;
          if (!resolved) if ((right = right.resolve(input, ctx)) == null) return null ;
          return new RangeExpr(combine.resolve(input, ctx), right) ;
        }
        return combine.resolve(input, ctx) ;
      }
      default:
        break ;
      }
      // Fallback: left is kept as it is and only the right end is resolved.
      if (!resolved) if ((right = right.resolve(input, ctx)) == null) return null ;
      return new RangeExpr(left, right) ;
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
      Node4 node = resolve(input, ctx) ;
      if (node == null) return null ;
      return node.emit(input, ctx, buffer) ;
    }

    @Override
    public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) 
    {
      Node4 node = resolve(input, ctx) ;
      if (node == null) return null ;
      return node.measure(input, ctx, buffer) ;
    }
  }

  /**
   * Node for ',' lists: the setters accept any operand, and resolve checks each item for class 32
   * and reshapes nested lists into a chain that leans left.
   */
  public static class UnionOperator extends SequenceOperator {

    @Override
    public int getPrecedence() {
      return 8 ;
    }

    @Override
    public byte typeCode() {
      return 16 ;
    }

    @Override
    public boolean setLeft(Node4 node, FormulaContext ctx) {
      left = node ;
      return true ;
    }

    @Override
    public boolean setRightChecked(Node4 node, FormulaContext ctx) {
      right = node ;
      return true ;
    }

    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
      // A unary node of type 18 or 19 on the left is lifted above the list: the unary takes this
      // list as its operand, and its former operand becomes the list's left.
      if (left.typeCode() == 18 ||
          left.typeCode() == 19) {
        UnaryOperator result = (UnaryOperator) left ;
        left = result.getOperand() ;
        result.setOperand(this) ;
        result.resolve(input, ctx) ;
        return result ;
      }
      if ((left = left.resolve(input, ctx)) == null ||
          left.getOperandClass() != 32) {
        ctx.reportError("Invalid reference for list") ;
        return null ;
      }
      // A chain A,(B,(C,D)) becomes ((A,B),C),D by reusing each nested list node: each pass
      // resolves the next item into expr.right, hangs the chain so far on expr.left and makes expr
      // the new left, until right is no longer a list.
      if (right.typeCode() == 16) {
        BinaryNode expr ;
        do {
          expr = (BinaryNode) right ;
          if (expr.left.isOperator() &&
              expr.left.typeCode() != 16) {
            BinaryNode inner = (BinaryNode) expr.left ;
            // an operator binding tighter than the list takes over the chain
            if (inner.getPrecedence() > 2) {
              // The tighter operator's left becomes this list's last item, this list becomes its
              // left, the rest of the chain hangs under its right, and it is resolved as the new
              // root.
              right = inner.left ;
              inner.left = this ;
              expr.left = inner.right ;
              inner.right = expr ;
              return inner.resolve(input, ctx) ;
            }
          }
          right = expr.right ;
          expr.right = expr.left.resolve(input, ctx) ;
          if (expr.right == null) return null ;
          if (expr.right.getOperandClass() != 32) {
            ctx.reportError("Invalid reference for list") ;
            return null ;
          }
          expr.left = left ;
          left = expr ;
        } while (right.typeCode() == 16) ;
      }
      // A right operand with precedence above 2 receives this list as its left in the same way and
      // becomes the root.
      if (right.isOperator()) {
        BinaryNode expr = (BinaryNode) right ;
        if (expr.getPrecedence() > 2) {
          this.right = expr.left ;
          expr.left = this ;
          return expr.resolve(input, ctx) ;
        }
      }
      if ((right = right.resolve(input, ctx)) == null) return null ;
      if (right.getOperandClass() != 32) {
        ctx.reportError("Invalid reference for list") ;
        return null ;
      }
      return this ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Node4 node ;
      node = resolve(input, ctx) ;
      // A rotation in resolve returns another root, which evaluates itself.
      if (node != this) return node.evaluate(input, ctx) ;
      Expression result = Expression.createUnion() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "," ;
    }

    public UnionOperator() {
      super() ;
    }
  }

  /**
   * The comparison nodes share precedence 7 and differ only in typeCode, symbol and the Comparison
   * expression they build.
   */
  public static class NotEqualOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 14 ;
    }

    @Override
    public int getPrecedence() {
      return 7 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Comparison.notEqual() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "<>" ;
    }
  }

  public static class EqualOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 11 ;
    }

    @Override
    public int getPrecedence() {
      return 7 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Comparison.equal() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "=" ;
    }
  }

  public static class LessEqualOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 10 ;
    }

    @Override
    public int getPrecedence() {
      return 7 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Comparison.lessOrEqual() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "<=" ;
    }
  }

  public static class LessThanOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 9 ;
    }

    @Override
    public int getPrecedence() {
      return 7 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Comparison.lessThan() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "<" ;
    }
  }

  public static class GreaterEqualOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 12 ;
    }

    @Override
    public int getPrecedence() {
      return 7 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Comparison.greaterOrEqual() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return ">=" ;
    }
  }

  public static class GreaterThanOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 13 ;
    }

    @Override
    public int getPrecedence() {
      return 7 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Comparison.greaterThan() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return ">" ;
    }
  }

  /**
   * Intersection of two references, written as a space; as a sequence operator its operands must
   * be class 32.
   */
  public static class IntersectionOperator extends SequenceOperator {

    @Override
    public int getPrecedence() {
      return 2 ;
    }

    @Override
    public byte typeCode() {
      return 15 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Expression.createIntersection() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return " " ;
    }
  }

  /**
   * Concatenation, precedence 6; its operands are written as values by the base emit.
   */
  public static class ConcatOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 8 ;
    }

    @Override
    public int getPrecedence() {
      return 6 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Expression.createConcat() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "&" ;
    }
  }

  /**
   * Power, precedence 3, the highest-numbered arithmetic operator below multiply and divide's 4
   * only in value, not in order of listing.
   */
  public static class PowerOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 7 ;
    }

    @Override
    public int getPrecedence() {
      return 3 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Expression.createPower() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "^" ;
    }
  }

  /**
   * Division and multiplication share precedence 4; only the typeCode byte and the Expression
   * differ.
   */
  public static class DivideOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 6 ;
    }

    @Override
    public int getPrecedence() {
      return 4 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Expression.createDivide() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "/" ;
    }
  }

  public static class MultiplyOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 5 ;
    }

    @Override
    public int getPrecedence() {
      return 4 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Expression.createMultiply() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "*" ;
    }
  }

  /**
   * Subtraction and addition share precedence 5.
   */
  public static class SubtractOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 4 ;
    }

    @Override
    public int getPrecedence() {
      return 5 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Expression.createSubtract() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "-" ;
    }
  }

  public static class AddOperator extends BinaryNode {

    @Override
    public byte typeCode() {
      return 3 ;
    }

    @Override
    public int getPrecedence() {
      return 5 ;
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
      Expression result = Expression.createAdd() ;
      result.setFirstOperand(left.evaluate(input, ctx)) ;
      result.setSecondOperand(right.evaluate(input, ctx)) ;
      return result ;
    }

    @Override
    public String getSymbol() {
      return "+" ;
    }
  }

  /**
   * Left child; null until set, which appendTo tolerates and isComplete reports.
   */
  public  Node4                 left ;

  /**
   * Right child; replaced in place by resolve, measure and emit with whatever node they return.
   */
  public  Node4                 right ;

  @Override
  public abstract byte typeCode() ;

  /**
   * Fixed per subclass; UnionOperator compares it with 2 when deciding whether a neighbouring
   * operator takes over the list.
   */
  public abstract int getPrecedence() ;

  public abstract String getSymbol() ;

  protected  BinaryNode() { }

  @Override
  public Node4 resolve(char[] input, FormulaContext ctx) {
    // Resolves both children without checking operand classes; null results are stored here, not
    // reported.
    left = left.resolve(input, ctx) ;
    right = right.resolve(input, ctx) ;
    return this ;
  }

  public boolean setLeft(Node4 node, FormulaContext ctx) {
    left = node ;
    return true ;
  }

  public boolean setRightChecked(Node4 node, FormulaContext ctx) {
    right = node ;
    return true ;
  }

  /**
   * The plain setter does not validate; subclasses that validate route it to setRightChecked.
   */
  @Override
  public boolean setRight(Node4 node, FormulaContext ctx) {
    right = node ;
    return true ;
  }

  @Override
  public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
    // operands of a reference operand are written in value mode
    if (ctx.mode == 32) {
      ctx.mode = 64 ;
      if ((left = left.emit(input, ctx, buffer)) == null) return null ;
      if ((right = right.emit(input, ctx, buffer)) == null) return null ;
      ctx.mode = 32 ;
    }
    else {
      // Outside mode 32 the operands are written in the current mode.
      if ((left = left.emit(input, ctx, buffer)) == null) return null ;
      if ((right = right.emit(input, ctx, buffer)) == null) return null ;
    }
    // The typeCode byte follows both operands.
    int oldOff00 = buffer.offset ;
    buffer.offset = oldOff00 + 1 ;
    buffer.buffer[oldOff00] = typeCode() ;
    return this ;
  }

  @Override
  public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) {
    // Counts the operator byte first, then each operand adds its own size.
    int oldOff00 = buffer.offset ;
    buffer.offset = oldOff00 + 1 ;
    if ((left = left.measure(input, ctx, buffer)) == null) return null ;
    if ((right = right.measure(input, ctx, buffer)) == null) return null ;
    return this ;
  }

  @Override
  public void appendTo(StringBuilder builder) {
    // Infix text: left, symbol, right, skipping missing children.
    if (left != null) left.appendTo(builder) ;
    builder.append(getSymbol( )) ;
    if (right != null) right.appendTo(builder) ;
  }

  @Override
  public void appendTo(char[] input, FormulaContext ctx, StringBuilder builder) 
  {
    if (left != null) left.appendTo(input, ctx, builder) ;
    builder.append(getSymbol( )) ;
    if (right != null) right.appendTo(input, ctx, builder) ;
  }

  @Override
  public boolean isComplete() {
    return left != null && right != null ;
  }

  public Node4 getLeft() {
    return left ;
  }

  public Node4 getRight() {
    return right ;
  }

  @Override
  public int getOperandClass() {
    // Arithmetic and comparison nodes yield class 64, which sequence operators reject as an
    // operand.
    return 64 ;
  }

  @Override
  public boolean isOperator() {
    return true ;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder() ;
    appendTo(builder) ;
    // Text form built by appendTo without the source input.
    return Values.formatValue(builder) ;
  }

  /**
   * Each factory returns a new node with no children; the parser fills them through the setters.
   */
  public static BinaryNode createAdd() { return new AddOperator() ; }
  public static BinaryNode createSubtract() { return new SubtractOperator() ; }
  public static BinaryNode createMultiply() { return new MultiplyOperator() ; }
  public static BinaryNode createDivide() { return new DivideOperator() ; }
  public static BinaryNode createPower() { return new PowerOperator() ; }
  public static BinaryNode createConcat() { return new ConcatOperator() ; }
  public static BinaryNode createIntersection() { return new IntersectionOperator() ; }
  public static BinaryNode createGreaterThan() { return new GreaterThanOperator() ; }
  public static BinaryNode createGreaterEqual() { return new GreaterEqualOperator() ; }
  public static BinaryNode createEqual() { return new EqualOperator() ; }
  public static BinaryNode createNotEqual() { return new NotEqualOperator() ; }
  public static BinaryNode createLessThan() { return new LessThanOperator() ; }
  public static BinaryNode createLessEqual() { return new LessEqualOperator() ; }
  public static BinaryNode createUnion() { return new UnionOperator() ; }
  public static BinaryNode createRange() { return new RangeOperator() ; }
  public static BinaryNode createReference() { return new ReferenceOperator() ; }

  /**
   * Builds the CellRef for the part before '!' from its text. The int passed to parseSheetRef is
   * the position of the ':' that splits the text, or -1 when there is none.
   */
  public static CellRef  parseReference(Node4 left, 
      char[] input, FormulaContext ctx) {
    int type = left.typeCode() ;
    if (type == -1) {
      NameToken nm = (NameToken) left ;
      String sheet = nm.sheetName(input) ;
      // A name with an explicit sheet part is parsed from that part alone.
      if (sheet != null) return ctx.parseName(sheet, false) ;
      String text = nm.text(input) ;
      // A name the context already knows is used before any text parsing.
      CellRef ref = ctx.lookupName(text) ;
      if (ref != null) return ref ;
      // With a ']' followed by at least two characters, the split ':' is searched from two past
      // the bracket. Example: in [a]b:c the bracket is at 2, the search starts at 4 and finds ':'
      // at 4.
      int pos0 = text.lastIndexOf(']') ;
      if (pos0 > 0 && pos0 < text.length() - 2) {
        return ctx.parseSheetRef(text, text.indexOf(':', pos0 + 2), false) ;
      }
      // Otherwise the last ':' is the split position, -1 when there is none; example: x:y splits
      // at 1.
      pos0 = text.lastIndexOf(':') ;
      if (pos0 > 0 && pos0 < text.length() - 1) {
        char ch = text.charAt(pos0 + 1) ;
        // a colon followed by a path separator does not split a range
        if (ch == '/' || ch == '\\') return ctx.parseSheetRef(text, -1, false) ;
      }
      return ctx.parseSheetRef(text, pos0, false) ;
    }
    StringBuilder builder = new StringBuilder() ;
    // A structured ref is rebuilt as first[second] text plus its trailer.
    if (type == -3) {
      StructuredRef sref = (StructuredRef) left ;
      Node4 node1 = sref.firstPart() ;
      if (node1 != null) node1.appendTo(input, ctx, builder) ;
      builder.append('[') ;
      node1 = sref.secondPart() ;
      if (node1 != null) node1.appendTo(input, ctx, builder) ;
      builder.append(']') ;
      node1 = sref.trailer() ;
      if (node1 == null) {
        return ctx.parseSheetRef(Values.formatValue(builder), -1, false) ;
      }
      // For a trailer that is not a range, only a ':' past pos0, inside the trailer text, splits
      // it, and not when a path separator follows.
      if (node1.typeCode() != 17) {
        int pos0 = builder.length() ;
        node1.appendTo(input, ctx, builder) ;
        String text = Values.formatValue(builder) ;
        int pos1 = text.lastIndexOf(':') ;
        if (pos1 <= pos0) {
          return ctx.parseSheetRef(Values.formatValue(builder), -1, false) ;
        }
        if (pos1 < text.length() - 1) {
          char ch = text.charAt(pos1 + 1) ;
          if (ch == '/' || ch == '\\') {
            return ctx.parseSheetRef(Values.formatValue(builder), -1, false) ;
          }
        }
        return ctx.parseSheetRef(Values.formatValue(builder), pos1, false) ;
      }
      // A range trailer falls through to the range split below, with the bracket text kept in
      // front.
      left = node1 ;
    }
    else if (type == 22) {
      // A type 22 node has no text to parse and goes to parseMissing.
      return ctx.parseMissing(false) ;
    }
    else if (type == 28) {
      // A type 28 node parses as the literal text #REF! with no split.
      return ctx.parseSheetRef("#REF!", -1, false) ;
    }
    else if (type != 17) {
      // Any other non-range node is parsed from its whole text with no split.
      left.appendTo(input, ctx, builder) ;
      String text = Values.formatValue(builder) ;
      return ctx.parseSheetRef(text, -1, false) ;
    }
    // Range: left text, ':', right text, split at the colon's position; example: with left text A1
    // and no prefix, pos0 is 2.
    BinaryNode xl = (BinaryNode) left ;
    xl.left.appendTo(input, ctx, builder) ;
    int pos0 = builder.length() ;
    builder.append(':') ;
    xl.right.appendTo(input, ctx, builder) ;
    String text = Values.formatValue(builder) ;
    return ctx.parseSheetRef(text, pos0, false) ;
  }
}

/*
 * Evaluates cell formulas for one worksheet at a time, keeping all call bookkeeping in an
 * EvalSettings object (state) that every copy made by the copy constructor shares. The settings
 * hold a stack of packed sheet/slot keys, a floor, iteration flags and caches. runCalc and
 * calculate push or run a formula and turn exceptions into error states, logging or rethrows. A
 * CircularException leads to recalcChain, which recalculates stack frames down to the floor. A
 * CycleException leads to resolveCircular, which recalculates the cycle's formulas until their
 * values stop changing or the iteration limit runs out. getRef hands out CellRef objects, caching
 * them by a packed coordinate key.
 */
package app.chart;

import app.chart.util.ErrorLog;
import app.biff.util.Values;
import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;

import java.util.HashMap;

/**
 * Context for formula calculation and evaluation on a worksheet.
 */
public class CellCalc extends EvaluationContext {

  public boolean cyclic;
  public boolean arrayFlag;
  public boolean spread;
  public boolean locked;
  /**
   * Region used by derive: it becomes a 3x3 box anchored at the current row and column.
   */
  public Rectangle calcType = Rectangle.NONE;
  /**
   * Kept at 0 to 3 by setFlag and updateCalcState; copies start again at 0.
   */
  public int calcState;
  /**
   * Sheet index of the bound worksheet, -1 until setCell or setIndex runs; it forms the sheet half
   * of every stack key this context pushes.
   */
  public int index;
  /**
   * Shared by reference with every copy, so the stack, floor, iteration flags and caches are
   * common to all of them.
   */
  public EvalSettings state;
  public CellRef cellRef;
  public CalcContext cellData;
  /** A range search's query (RangeFinder): the function and value it looks for and how it matches. */
  public int matchType;
  public short searchType;
  public int targetFunction;
  public Object targetValue;
  /** The cell whose formula is calculated (applyRecord); kind: the calculation's kind, 0 unless set. */
  public Cell cell;
  public int kind;

  /**
   * No worksheet is bound, so cellData stays null; cellRef is the error reference, or null when
   * the workbook has none.
   */
  public CellCalc(Workbook workbook, int sheet, CalcOptions calcContext) {
    index = -1;
    state = new EvalSettings(workbook, sheet, calcContext);
    cellRef = findErrorRef();
  }
  
  /**
   * state must be assigned before setCell, because setCell calls getRef, which reads
   * state.workbook and state.coordCache.
   */
  public CellCalc(Worksheet worksheet, int sheet, CalcOptions calcContext) {
    index = -1;
    state = new EvalSettings(worksheet.getWorkbook(), sheet, calcContext);
    setCell(worksheet);
  }

  public CellCalc(Worksheet worksheet, EvalSettings settings) {
    index = -1;
    state = settings;
    setCell(worksheet);
  }

  /**
   * Shares state and cellRef with the source. locked, calcState and the range-search fields are
   * not copied, so they keep their defaults.
   */
  public CellCalc(CellCalc other) {
    super.copyFrom(other);

    this.cellData = other.cellData;
    this.cyclic = other.cyclic;
    this.arrayFlag = other.arrayFlag;
    this.spread = other.spread;
    this.calcType = other.calcType;
    this.index = other.index;
    this.cell = other.cell;
    this.kind = other.kind;
    cellRef = other.cellRef;
    state = other.state;
  }

  public CellCalc(EvalSettings settings) {
    index = -1;
    state = settings;
    cellRef = findErrorRef();
  }

  @Override
  public int kind() {
    return 3;
  }
  
  /** The reference to one sheet of the calculation's workbook (getRef), as a name scoped to it binds. */
  public CellRef sheetAt(int sheet) {
    return getRef(state.workbook.getBookIndex(), sheet, sheet);
  }

  /**
   * Returns an existing workbook range that matches exactly; otherwise a cached or newly created
   * CellRef. Example: sheet 1, first 2, last 2 gives the key 4294967296 + 131072 + 2 = 4295098370.
   */
  public CellRef getRef(int sheet, int first, int last) {
    SheetTable ranges = state.workbook.getRanges();
    int found = ranges.indexOfExact(sheet, first, last, false);
    if (found > -1)
      return ranges.getRange(found);
  
    // sheet in the high word, then last and first
    long coordinate = ((long) sheet) << 32 | (((long) last) << 16) | first;

    EvalSettings p = state;
    HashMap cache = p.coordCache;
    if (cache != null) {
      Object cached = cache.get(coordinate);
      if (cached != null) {
        return (CellRef) cached;
      }
    } else {
      p.coordCache = new HashMap<>();
      CellRef errorRef = findErrorRef();
      if (errorRef != null) {
        // key the error reference gets for first = last = 65534
        state.coordCache.put((long) (errorRef.sheet & 0xffff) << 32 | 0xfffefffeL, errorRef);
      }
    }

    // Each part is cut to 16 bits, matching the key layout.
    CellRef out = new CellRef(sheet & 0xffff, first & 0xffff, last & 0xffff);
    state.coordCache.put(coordinate, out);
    return out;
  }

  /**
   * Reuses the single bindingArg held in state. The result is read only when runCalc completed
   * normally; a tolerated error or a self-cycle gives null.
   */
  public Cursor2 evaluateWith(CellFormula formula, Value value) {
    BindingArg arg = state.bindingArg;
    arg.value = value;

    return runCalc(arg, formula) ? state.bindingArg.result : null;
  }
  
  /**
   * Values already resolved return at once, without a stack check or retry.
   */
  public Value evaluate(Value value) {
    if (value.isResolved()) {
      return value;
    }

    int oldStackSize = state.stackSize;
    try {
      return value.evaluate(this);
    } catch (CircularException circular) {
      EvalSettings p = state;
      int oldFloor = p.floor;
      // Raising the floor to one above the stack depth at entry makes recalcChain stop at frames
      // pushed during this evaluation, leaving the caller's frames alone.
      p.floor = oldStackSize + 1;

      recalcChain();

      state.floor = oldFloor;
      return value.evaluate(this);
    } catch (CycleException cycle) {
      // The retry runs with the context disabled; the finally block turns it back on even when the
      // retry throws.
      state.context.setEnabled(false);

      try {
        return value.evaluate(this);
      } finally {
        state.context.setEnabled(true);
      }
    }
  }

  /**
   * Wraps the numeric value of a segment.
   * 
   * @param segment value
   * 
   * @return number value
   */
  public NumberValue wrapValue(Segment segment) {
    return new NumberValue(NumberUtil.toDouble(segment, state.precision));
  }
  
  /**
   * Sets the index of the current worksheet.
   * 
   * @param index the index
   */
  public void setIndex(int index) {
    // index must be set before getRef, which reads this.index.
    this.index = index;
    worksheet = state.workbook.get(index);
    cellRef = getRef(state.sheetIndex, this.index, this.index);
    cellData = worksheet.getCells();
  }

  public void setTarget(int functionId, Object value) {
    targetFunction = functionId;
    targetValue = value;
  }

  /**
   * Writes nothing unless logging is on. Messages with code 5 are the ones this class builds with
   * formatMessage, so they are logged as they are; any other message gets this context's
   * description appended.
   */
  public void reportError(CellsException cellsException) {
    if (state.context.view.logging) {
      String message;
      if (cellsException.getCode() == 5) {
        message = cellsException.getMessage();
      } else {
        StringBuilder out = new StringBuilder();
        ErrorLog.append(cellsException, out);
        describe(out);
        message = Values.formatValue(out);
      }

      ErrorLog.log(message);
    }
  }

  public void setCell(Worksheet sheet) {
    worksheet = sheet;
    index = sheet.getIndex();
    cellRef = getRef(state.sheetIndex, index, index);
    cellData = sheet.getCells();
  }

  @Override
  public void applyRecord(CellFormula formula) {
    super.applyRecord(formula);
    cyclic = formula.isCyclic();
    // Null when the context was built from a workbook alone and has no cell data.
    cell = cellData == null ? null : cellData.getCell(row, column, true);
  }

  public void calcWith(CellFormula formula, CalcPolicy policy) {
    ProtocolHandler arg = state.policyArg;
    arg.session = policy;
    runCalc(arg, formula);
  }
  
  public void logError(Exception e) {
    if (state.context.view.logging) {
      ErrorLog.log(Values.formatValue(
        new StringBuilder("Error in calculating: ").append(ErrorLog.describe(e))));
    }
  }
  
  /**
   * Half-open range: with limit 10, 9.5 passes, while 10 and -0.1 fail.
   */
  public boolean inRange(double d) {
    return d>=0 && d < state.limit;
  }

  /**
   * Pushes this formula's key, runs the visitor and pops, returning true only on normal
   * completion. finish runs on every path.
   */
  public final boolean runCalc(CalcVisitor visitor, CellFormula formula) {
    RuntimeException e = null;
    try {
      state.push(CellFormula.pack(index, formula.position));
      visitor.visit(this, formula);
      state.pop();
      return true;
    } catch (CircularException circular) {
      e = circular;
    } catch (CycleException cycle) {
      // In iterative mode, a cycle closing on this same formula while not already iterating sets
      // no exception; the frame stays pushed, so resolveCircular below can find it.
      if (state.iterative) {
        if (state.iterating || cycle.formula != formula) {
          e = cycle;
        }
      } else {
        visitor.visitError(this, formula);
        state.pop();

        // In non-iterative mode, a cycle that starts and ends here is only logged and gives false;
        // a cycle belonging to an outer formula is rethrown after the pop.
        if (cycle.formula == formula) {
          if (state.context.view.logging) {
            ErrorLog.log(formatMessage("Circular references"));
          }
          return false;
        } else {
          e = cycle;
        }
      }
    } catch (RetryException retry) {
      e = retry;
      visitor.visitRetry(this, formula);
      state.pop();
    } catch (CellsException ce) {
      // Code 17 is never tolerated and always propagates.
      if (state.context.tolerant && ce.getCode() != 17) {
        reportError(ce);
        visitor.visitError(this, formula);
        state.pop();
        return false;
      }
      e = ce;
    } catch (Exception ex) {
      if (state.context.tolerant) {
        logError(ex);
        visitor.visitError(this, formula);
        state.pop();
        return false;
      } else {
        // Without tolerance, the wrapped exception is thrown while the frame is still pushed.
        e = new CellsException(5, formatMessage(ErrorLog.describe(ex)));
      }
    } finally {
      visitor.finish(this, formula);
    }

    if (e != null) {
      throw e;
    } else {
      resolveCircular(formula);
    }

    return false;
  }
  
  public double toNumber(Segment segment) {
    return NumberUtil.toDouble(segment, state.precision);
  }
  
  public Segment toSegment(double d) {
    // Zero maps to the shared state.zero segment instead of a newly converted one.
    return d==0?state.zero:AddressParser.toSegment(d, state.precision);
  }
  
  @Override
  public Workbook4 getSheets() {
    return state.workbook;
  }
  
  /**
   * Example: with calcState 0, any i leaves it at 0 because i & 0 == 0. With 3 and i = 1, it
   * becomes 1. With 1 and i = 2, 2 & 1 == 0 differs from 1, so it becomes 0.
   */
  public void setFlag(int i) {
    if ((i & calcState) == calcState) {
      return; // already set
    }
    
    calcState = (calcState != 3) ? 0 : i;
  }

  /**
   * Only a formula in state 0 is calculated. State 1 means it is already being calculated higher
   * up, so reaching it again is reported as circular.
   */
  public void calculate(CellFormula formula) {
    byte formulaState = formula.getState();
    if (formulaState == 0) {
      if (state.tracking) {
        cellData.drawings.tracker.add(formula);
      }

      CellsException ce = null;
      boolean retry = false;
      try {
        formula.calculate(this);
      } catch (CircularException circular) {
        // recalcChain runs only after the exception handling, so a non-tolerated error thrown
        // first skips it.
        retry = true;
      } catch (CycleException cycle) {
        if (state.context.tolerant) {
          logError(cycle);
        } else {
          ce = new CellsException(5, formatMessage("Circular references"));
        }
      } catch (CellsException ex) {
        if (state.context.tolerant && ex.getCode() != 17) {
          reportError(ex);
        } else {
          ce = ex;
        }
      } catch (Exception ex) {
        if (state.context.tolerant) {
          logError(ex);
        } else {
          ce = new CellsException(5, formatMessage(ErrorLog.describe(ex)));
        }
      }

      if (ce != null) {
        throw ce;
      }

      if (retry) {
        recalcChain();
      }
    } else if (formula.getState() == 1) {
      reportCircular("Circular references");
    }
  }
  
  public void bindEval(CellFormula formula, Value value) {
    TypeArg arg = state.typeArg;
    arg.value = value;

    runCalc(arg, formula);
  }
  
  public CellRef cellAt(int i) {
    return getRef(state.sheetIndex, i, i);
  }
  
  /**
   * Finds the lowest stack position holding this formula's key and treats every frame from there
   * up as the cycle.
   */
  public final void resolveCircular(CellFormula formula) {
    long key = CellFormula.pack(index, formula.position);
    int oriTop = 0;
    while (oriTop < state.stackSize) {
      if (state.stack[oriTop] == key)
        break;
      oriTop++;
    }
  
    EvalSettings p = state;
    int oriStackSize = p.stackSize;
    CalcOptions context = p.context;
    // The key is missing from the stack: the problem is logged and nothing is recalculated.
    if (oriTop == oriStackSize) {
      if (context.view.logging) {
        ErrorLog.log(formatMessage("CalcFlag denotes circular but cannot be found in stack"));
      }
      return ;
    }
  
    IterationMonitor monitor = context.monitor;
    // When the monitor declines the cycle, each frame from oriTop upward is put in state 2, which
    // later passes and recalcChain skip.
    if (monitor != null
        && !monitor.proceed(new CellIterator(new StackIterator(this, oriTop, oriStackSize)))) {
      p = state;
      while (oriTop < p.stackSize) {
        long l = p.stack[oriTop];
        p.workbook.get(CellFormula.sheetOf(l))
          .getCells().drawings.itemAt(CellFormula.slotOf(l))
          .setState((byte) 2);
        oriTop++;
      }
  
      p.release(oriTop, oriTop);
      return ;
    }
  
    p = state;
    p.iterating = true;
    // Holds the previous floor, which is restored on every exit path below.
    int oldStackSize = p.floor;
    p.floor = p.stackSize + 1;
  
    long[] cycle = p.stackFrom(oriTop);
    int oldBtmPtr = state.setBottom(oriTop);

    // A separate context recalculates cycle members, so this context's row, column and worksheet
    // stay unchanged.
    CellCalc REF = new CellCalc(this);
    TypeMatcher type2Matcher = new TypeMatchImpl(state.owner.getSettings().getComparer());

    int maxIter = state.maxIterations;
    int top = oriTop;
    // Each pass resets the members to state 1 and recalculates them. A pass with no type or value
    // change ends the loop; with maxIterations 0 no pass runs at all.
    while (maxIter > 0) {
      for (long l:cycle) {
        state.workbook.get(CellFormula.sheetOf(l))
          .getCells().drawings.itemAt(CellFormula.slotOf(l))
          .setState((byte) 1);
      }

      boolean converge = true;
      for (int pos = 0; pos<cycle.length; pos++) {
        long l = cycle[pos];

        Worksheet sheet = state.workbook.get(CellFormula.sheetOf(l));
        CellFormula entry = sheet.getCells().drawings.itemAt(CellFormula.slotOf(l));
        if (entry.getState() == 2) {
          continue ;
        }
        // REF is rebound only when the member is on another sheet, which saves a getRef lookup per
        // entry.
        if (sheet != REF.worksheet) {
          REF.setCell(sheet);
        }

        int type1 = entry.type;
        Object text = entry.value;

        while (true) {
          try {
            state.restoreBottom(oldBtmPtr);
            entry.calculate(REF);
          } catch (CircularException circular) {
            recalcChain();
            oldBtmPtr = state.setBottom(0);
            continue ;
          } catch (CycleException cycleEx) {
            // A nested cycle: search down from the stack top for the frame that closes it; if the
            // search fails, fall back to the current top.
            long cpos = CellFormula.pack(cycleEx.sheet, cycleEx.formula.position);
            int x = state.stackSize - 1;
            while (x > -1 && state.stack[x] != cpos) {
              x--;
            }
  
            if (x < 0) {
              if (state.context.view.logging) {
                ErrorLog.log(formatMessage("CalcFlag denotes circular but cannot be found in stack"));
              }
              x = top;
            }
  
            IterationMonitor loopMonitor = state.context.monitor;
            if (loopMonitor != null
                && !loopMonitor.proceed(new CellIterator(new StackIterator(this, x, state.floor)))) {
              long loopKey = state.stack[state.floor - 1];
  
              while (x < state.stackSize) {
                long entryKey = state.stack[x];
                // When the walk reaches the frame just under the floor again, it jumps to that
                // frame, skipping the frames between, in the same way StackIterator does.
                if (entryKey == loopKey) {
                  x = state.floor - 1;
                }
                    
                state.workbook.get(CellFormula.sheetOf(entryKey))
                      .getCells().drawings.itemAt(CellFormula.slotOf(entryKey))
                      .setState((byte) 2);
                x++;
              }
  
              if (x <= top) {
                state.unwind();
                state.release(x, oriTop);
                state.floor = oldStackSize;
                state.restoreBottom(oldBtmPtr);
                return ;
              }
            }
  
            state.unwind();
            // A nested cycle starting lower widens the cycle to begin at that frame.
            if (x < top) {
              top = x;
            }
  
            cycle = state.stackFrom(top);
            // restart the pass over the new cycle
            pos = -1;
            break;
          } catch (RetryException retry) {
            throw retry;
          } catch (CellsException ce) {
            if (!state.context.tolerant || ce.getCode() == 17) {
              throw ce;
            }
            reportError(ce);
          } catch (Exception ex) {
            if (!state.context.tolerant) {
              throw new CellsException(5, formatMessage("Error in calculating circular references"));
            }
            logError(ex);
          }

          break;
        }

        // A member counts as converged when TypeMatchImpl, using the workbook comparer, finds its
        // type and value unchanged by the recalculation.
        if (converge && type2Matcher.differs(type1, text, entry.type, entry.value)) {
          converge = false;
        }
      }

      if (converge) {
        break;
      }

      maxIter--;
    }

    // Releases the cycle frames and restores the floor and stack bottom for the caller.
    state.release(top, oriTop);
    state.floor = oldStackSize;
    state.restoreBottom(oldBtmPtr);
  }

  @Override  
  public boolean isEnabled() {
    return state.fullTracking;
  }
  
  @Override
  public void reset() {
    super.reset();

    cyclic = false;
    arrayFlag = false;
    spread = false;
    calcType = Rectangle.NONE;
    calcState = 0;
  }
  
  @Override
  public void describe(StringBuilder out) {
    out.append('(');
    appendTarget(out);

    if (type == 1) {
      EvalSettings p = state;
      int lastStack = p.stackSize;
      if (lastStack > 1) {
        long l = p.stack[lastStack-1];
        int sheetIdx = CellFormula.sheetOf(l);
        CalcContext cells;
        CellFormula entry;

        if (sheetIdx != index) {
          Worksheet other = state.workbook.get(sheetIdx);
          out.append("<-").append(other.getName()).append('!');
          cells = other.getCells();
          entry = cells.drawings.itemAt(CellFormula.slotOf(l));
          AddressParser.appendAddress(out, entry.row, entry.column);
        } else if (CellFormula.slotOf(l) != ((CellFormula) current).position) {
          out.append("<-");
          cells = cellData;
          entry = cells.drawings.itemAt(CellFormula.slotOf(l));
          AddressParser.appendAddress(out, entry.row, entry.column);
        }
      }
    }

    out.append(')');
  }
  
  public void dispose() {
    worksheet = null;
    cellData = null;
    current = null;
    cellRef = null;

    // clear acts on the settings shared with all copies. Afterwards state is null, so any method
    // of this context that reads state throws NullPointerException.
    state.clear();
    state = null;
  }
  
  /**
   * Example for row 4, column 1: the box runs from (4,1) to (6,3). A cyclic context whose region
   * is not open is returned itself, not copied.
   */
  public CellCalc derive() {
    if (cyclic) {
      if (calcType.isOpen()) {
        CellCalc copy = new CellCalc(this);
        copy.calcType = Rectangle.of(row, column, row+2, column+2);
  
        if (spread) {
            copy.updateCalcState();
        }
        return copy;
      }

      return this;
    }

    CellCalc copy = new CellCalc(this);
    copy.cyclic = true;

    if (calcType.isWide() || calcType.isOpen()) {
      copy.calcType = Rectangle.of(row, column, row+2, column+2);
    } else if (spread) {
        copy.updateCalcState();
    }

    return copy;
  }
  
  /** The context a range argument is read in (derive), under the name the lookup functions call it by. */
  public CellCalc getState() {
    return derive();
  }

  public void updateCalcState() {
    if (state.tracking) {
      calcState = 0;
    }
    // Vertical regions give 2 and horizontal regions give 1; any other region gives 3.
    calcState = calcType.isVertical() ? 2 : (
      calcType.isHorizontal() ? 1 : 3);
  }
  
  public boolean isCurrent() {
    WorkbookView view = state.context.view;
    return view.sheet == index
        && view.row == row && view.column == column;
  }
  
  public boolean isRangeRef() {
    return type==11;
  }
  
  /**
   * The resolver is created once per shared settings object. Each call rebinds it to this context
   * and marks it active, so the latest caller's binding wins.
   */
  public NameResolver2 getSeries() {
    EvalSettings p = state;
    if (p.seriesResolver == null) {
      p.seriesResolver = new NameResolver2(p.owner, 3);
    }
    state.seriesResolver.bind(this);
    NameResolver2 resolver = state.seriesResolver;
    resolver.active = true;

    return resolver;
  }

  public FormulaContext getMatrix() {
    EvalSettings p = state;
    if (p.matrixContext == null) {
      p.matrixContext = new FormulaContext(p.owner, 3, false);
    }

    // Same sharing as getSeries; strict is reset to false on every call.
    state.matrixContext.bind(this);
    FormulaContext matrix = state.matrixContext;
    matrix.active = true;
    matrix.strict = false;

    return matrix;
  }

  public ByteScanner createTracker() {
    if (state.fullTracking) {
      return new FullTracker();
    } else {
      return new LightTracker();
    }
  }

  /**
   * Walks the stack from its top down to the floor, recalculating each frame not in state 2 with a
   * copy of this context, and pops one frame per step. The do-while handles the top frame even
   * when the stack already lies below the floor.
   */
  public final void recalcChain() {
    CellCalc calc = new CellCalc(this);
    int dynRecCount = state.chainMark();

    EvalSettings p;
    do {
      long cs = state.current();
      Worksheet sheet = state.workbook.get(CellFormula.sheetOf(cs));
      CellFormula entry = sheet.getCells().drawings.itemAt(CellFormula.slotOf(cs));
      if (entry.getState() != 2) {
        entry.setState((byte) 0);
        if (sheet != calc.worksheet) {
          calc.setCell(sheet);
        }

        CellFormula cycleRef = null;
        // -2: needs another pass, -1: calculated, otherwise the sheet of the cycle
        int cycleSheet = -2;
        try {
          entry.calculate(calc);
          cycleSheet = -1;
        } catch (CircularException circular) {
          // handled below by refreshing the chain mark
        } catch (CycleException cycle) {
          cycleSheet = cycle.sheet;
          cycleRef = cycle.formula;
        }

        // Still -2 means a CircularException was caught, so the chain mark is read again before
        // going on.
        if (cycleSheet == -2) {
          dynRecCount = state.chainMark();
        } else if (cycleSheet > -1) {
          EvalSettings settings = state;
          // Inside an iteration the outer resolveCircular owns the cycle, so the stack is unwound
          // and control returns to it.
          if (settings.iterating) {
            settings.unwind();
            return;
          }

          if (settings.iterative) {
            calc.resolveCircular(cycleRef);
          } else {
            // In non-iterative mode the formula is put in state 2, so later passes skip it instead
            // of looping.
            entry.setState((byte) 2);

            if (entry.type == 0) {
              entry.type = 6;
              entry.value = 2;
            }

            if (state.context.view.logging) {
              StringBuilder out = new StringBuilder();
              out.append("Circular reference to ").append(state.workbook.get(cycleSheet).getName()).append('!');
              AddressParser.appendAddress(out, cycleRef.row, cycleRef.column);
              describe(out);
              ErrorLog.log(Values.formatValue(out));
            }
          }
        }
      }

      p = state;
      p.stackSize--;
    } while (p.stackSize >= p.floor);

    if (p.iterating) {
      p.pop();
    }
    state.endChain();
    // Stores the latest chain mark plus one.
    state.chainCount = ++dynRecCount;
  }
  
  /**
   * Uses only the first counter whose type is 5; returns null when no counter has that type.
   */
  public final CellRef findErrorRef() {
    CellCounter counters = state.workbook.getCounters();
    int formulaCount = counters.getCount();
    
    for (int i = 0; i < formulaCount; i++) {
      if (counters.get(i).getType() == 5) {
        SheetTable ranges = state.workbook.getRanges();
        int found = ranges.indexOfExact(i, 65534, 65534, false);
        if (found > -1)
          return ranges.getRange(found);
        else
          return new CellRef(0xffff & i, 65534, 65534);
      }
    }

    return null;
  }

  /**
   * Yields a StackRef for each stack position from start upward. When end lies below the stack
   * size, meeting the key at end - 1 jumps the cursor there. Example: start 2, end 5, with
   * stack[3] and stack[4] equal: it visits 2, then 4 through the top.
   */
  public class StackIterator extends ValueProvider {

    public CellCalc host;
    public int start;
    public int skipTo;
    public long loopKey;
    public int cursor;
    
    public StackIterator(CellCalc host, int start, int end) {
      this.host = host;
      this.start = start;
      EvalSettings p = host.state;
      if (end < p.stackSize) {
        skipTo = end - 1;
        loopKey = p.stack[skipTo];
      } else {
        skipTo = end;
        loopKey = -1L;
      }

      cursor = start - 1;
    }

    @Override
    public boolean isVisible() {
      // Advances before testing, which is why the cursor starts at start - 1; the jump target is
      // checked again against the stack size.
      cursor++;
      EvalSettings p = host.state;
      if (cursor >= p.stackSize) {
        return false;
      }

      if (p.stack[cursor] == loopKey)
        cursor = skipTo;

      return cursor < host.state.stackSize;
    }

    @Override
    public Object getValue() {
      long l = host.state.stack[cursor];
      return new StackRef(host, CellFormula.sheetOf(l),
                          CellFormula.slotOf(l));
    }

    @Override
    public void reset() {
      cursor = start - 1;
    }
  }

}

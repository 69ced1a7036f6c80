/*
 * Formats numbers as fractions, optionally with a separate whole-number part, from a
 * spreadsheet-style pattern of '#', '0' and '?' placeholders around a slash. The constructor hands
 * the pattern to parsePattern, which builds sub-formats for the whole part, the numerator, the
 * denominator and an integer-only fallback, and records either a fixed denominator or a search
 * limit and precision. formatValue splits the value, picks a denominator (fixed, or searched by
 * findBestDenominator and then reduced), and joins the sub-formats' outputs around '/'. roundValue
 * applies the same denominator choice to return the value the fraction represents.
 */
package app.chart;

import app.biff.util.Values;

public class FractionFormat extends ChartFormat2 {
	/**
	 * Exclusive upper bound for the denominators findBestDenominator tries, set to 10 to the power
	 * of the denominator's placeholder count, e.g. 100 for '??'.
	 */
	public int denominatorLimit;
	/**
	 * Formats values with no fraction left. It is built from the padded integer pattern when the
	 * fraction uses '?' padding, otherwise it is the same object as wholeNumberFormat, and it
	 * stays null when there is no whole part.
	 */
	public ChartFormat2 integerFormat;
	public ParserBase denominatorFormat;
	/**
	 * Values at or below this skip the denominator search and get a zero numerator over 1; it is
	 * 10 to the minus placeholder count, e.g. 0.01 for '??'.
	 */
	public double precision;
	/**
	 * Positive when digits follow the slash, e.g. 16 for '/16'; otherwise parsePattern stores
	 * minus the number of denominator placeholders, so the fixed-denominator checks test for
	 * greater than zero.
	 */
	public int fixedDenominator;
	/**
	 * Non-null only when the pattern has a placeholder run before the numerator; its presence
	 * switches formatValue to mixed-number output.
	 */
	public ChartFormat2 wholeNumberFormat;
	public ChartFormat2 fractionFormat;

	public FractionFormat(Domain functionCall, String pattern) {
		super(functionCall);
		// A null pattern falls back to the default pattern supplied by the Domain argument.
		if (pattern == null) {
			pattern = functionCall.getDefaultPattern();
		}
		char [] tokens = pattern.toCharArray();
		parsePattern(tokens, 0, tokens.length);
	}

	@Override
	public int getTypeCode() {
		return 4;
	}

	@Override
	public void formatValue(Context2 context, double value, FormatResult result) {
		// The sign is removed here and reattached once, either before the whole part or on the
		// numerator.
		boolean isNegative = value < 0.0;
		StringBuilder formattedFraction = new StringBuilder();
		int denominator;
		if (isNegative) {
			value = -value;
		}
		// Without a whole-number format, value keeps its whole part, so the numerator later
		// becomes improper.
		double wholeComponent = Math.floor(value);
		double numerator;
		if (this.wholeNumberFormat != null) {
			// only the fractional part is left for the numerator
			value -= wholeComponent;
			if (value == 0.0) {
				this.formatInteger(context, isNegative ? -wholeComponent : wholeComponent, result, formattedFraction);
				return;
			}
		}
		if (this.fixedDenominator > 0) {
			numerator = (double)this.fixedDenominator * value;
			// A numerator that would round to 32768 or more is not formatted; the context's
			// overflow value is returned instead.
			if (numerator >= 32767.5) {
				result.setValue(context.getOverflowValue());
				return;
			}
			if (this.wholeNumberFormat != null) {
				int roundedNumerator = (int)(0.5 + numerator);
				// In a mixed number, a numerator rounding to 0 drops the fraction, and one
				// rounding to the full denominator carries into the whole part: with denominator
				// 4, 2.9 leaves 0.9, giving 3.6, which rounds to 4 and prints as 3.
				if (roundedNumerator == 0) {
					this.formatInteger(context, isNegative ? -wholeComponent : wholeComponent, result, formattedFraction);
					return;
				}
				if (roundedNumerator == this.fixedDenominator) {
					this.formatInteger(context, isNegative ? -wholeComponent - 1.0 : wholeComponent + 1.0, result, formattedFraction);
					return;
				}
			}
			// A fixed denominator is used as given and never reduced, so 0.5 with '/8' stays 4
			// over 8.
			denominator = this.fixedDenominator;
		} else {
			if (!(value <= this.precision)) {
				double v = this.wholeNumberFormat != null ? value : value - wholeComponent;
				// The search sees only the fractional part, but the numerator multiplies the whole
				// remaining value: 1.5 with one '?' gets denominator 8 and numerator 12, reduced
				// below to 3/2.
				denominator = this.findBestDenominator(v);
				numerator = (double)denominator * value;
			} else {
				denominator = 1;
				numerator = 0.0;
			}
			int roundedNumerator = (int)(0.5 + numerator);
			if (roundedNumerator == 0) {
				if (this.wholeNumberFormat != null) {
					this.formatInteger(context, isNegative ? -wholeComponent : wholeComponent, result, formattedFraction);
					return;
				}
				// Without a whole part, a near-zero fraction is written over a denominator of 1.
				denominator = 1;
			} else if (roundedNumerator == denominator) {
				if (this.wholeNumberFormat != null) {
					this.formatInteger(context, isNegative ? -wholeComponent - 1.0 : wholeComponent + 1.0, result, formattedFraction);
					return;
				}
				// Without a whole part this case is reached only for values that round to 1,
				// written as 1 over 1.
				numerator = 1.0;
				denominator = 1;
			} else {
				// Both terms are divided when the gcd result exceeds 1; if it gives 4 for 8 and
				// 12, the fraction becomes 3 over 2.
				int gcd = Combinatorics.gcd(denominator, roundedNumerator);
				if (gcd > 1) {
					denominator /= gcd;
					numerator /= (double)gcd;
				}
			}
		}
		FormatResult numeratorFormatResult;
		// In a mixed number the minus sign goes before the whole part, then isNegative is cleared
		// so the numerator is written unsigned.
		if (this.wholeNumberFormat != null) {
			if (isNegative) {
				formattedFraction.append('-');
			}
			numeratorFormatResult = this.wholeNumberFormat.getCellValue(context, 14, wholeComponent);
			// Each mergeInto call gets the builder length before that part's text is appended,
			// which is where the part begins in the final string.
			this.mergeInto(result, numeratorFormatResult, formattedFraction.length());
			isNegative = false;
			if (!numeratorFormatResult.isEmpty()) {
				formattedFraction.append(numeratorFormatResult.getText());
			}
		}
		numeratorFormatResult = this.fractionFormat.getCellValue(context, 14, isNegative ? -numerator : numerator);
		this.mergeInto(result, numeratorFormatResult, formattedFraction.length());
		if (!numeratorFormatResult.isEmpty()) {
			formattedFraction.append(numeratorFormatResult.getText());
		}
		formattedFraction.append('/');
		if (this.denominatorFormat != null) {
			FormatResult denominatorFormatResult = this.denominatorFormat.getCellValue(context, 9, denominator);
			this.mergeInto(result, denominatorFormatResult, formattedFraction.length());
			if (!denominatorFormatResult.isEmpty()) {
				formattedFraction.append(denominatorFormatResult.getText());
			}
		}
		// Type code 4 is the same value getTypeCode returns.
		result.setText(4, Values.formatValue(formattedFraction).toCharArray());
	}

	/**
	 * Callers reach this only when wholeNumberFormat is set, which guarantees integerFormat is
	 * non-null, and always with an empty builder, so the merge offset is 0.
	 */
	public final void formatInteger(Context2 context, double value, FormatResult result, StringBuilder formattedValue) {
		FormatResult formatResult = this.integerFormat.getCellValue(context, 14, value);
		this.mergeInto(result, formatResult, formattedValue.length());
		if (!formatResult.isEmpty()) {
			formattedValue.append(formatResult.getText());
		}
		result.setText(4, Values.formatValue(formattedValue).toCharArray());
	}

	/**
	 * Splits the pattern into the whole number, numerator and denominator formats.
	 * @param tokens pattern characters
	 * @param start index of the first pattern character
	 * @param end index after the last pattern character
	 */
	public final void parsePattern(char[] tokens, int start, int end) {
		// The pattern is normalized first and then re-read, so every later index refers to the
		// normalized characters.
		StringBuilder patternBuffer = new StringBuilder(end - start);
		super.normalizePattern(tokens, start, end, patternBuffer);
		tokens = Values.formatValue(patternBuffer).toCharArray();
		end = tokens.length;
		patternBuffer.setLength(0);
		// The first pass only locates the slash and the end of a whole-number placeholder run, and
		// detects '?' padding; nothing is built yet.
		int pos = 0;
		int placeholderEnd = -1;
		int slashIndex = -1;
		int wholeEnd = -1;
		boolean numeratorPadded = false;
		boolean fractionPadded = false;
		while (pos < end) {
			switch (tokens[pos]) {
			case '#':
			case '0':
				// A placeholder after a gap means the previous run was the whole part: in '# ?/?'
				// the run ending at 1 becomes wholeEnd when the '?' at 2 is seen.
				if (placeholderEnd > 0 && placeholderEnd < pos) {
					wholeEnd = placeholderEnd;
					numeratorPadded = false;
				}
				placeholderEnd = pos + 1;
				pos = placeholderEnd;
				break;
			case '?':
				if (placeholderEnd > 0 && placeholderEnd < pos) {
					wholeEnd = placeholderEnd;
				}
				placeholderEnd = pos + 1;
				pos = placeholderEnd;
				numeratorPadded = true;
				break;
			case '/':
				slashIndex = pos;
				// Without a whole part the scan stops at the slash, and the numerator is never
				// treated as padded.
				if (wholeEnd < 0) {
					pos = end;
					numeratorPadded = false;
					break;
				}
				if (numeratorPadded) {
					pos = end;
					fractionPadded = true;
					break;
				}
				// Padding counts for the numerator only if the denominator's first placeholder is
				// '?', because a '#' or '0' seen before any '?' clears onlyPaddedDigits.
				int denominatorPos = pos + 1;
				boolean onlyPaddedDigits = true;
				placeholderEnd = -1;
				while (denominatorPos < end) {
					switch (tokens[denominatorPos]) {
					case '#':
					case '0':
						placeholderEnd = denominatorPos + 1;
						denominatorPos = placeholderEnd;
						if (!fractionPadded) {
							onlyPaddedDigits = false;
						}
						break;
					case '?':
						placeholderEnd = denominatorPos + 1;
						denominatorPos = placeholderEnd;
						fractionPadded = true;
						break;
					default :
						// After a placeholder, digits 1 to 9 extend the denominator and any other
						// character ends the scan.
						if (placeholderEnd > -1) {
							if (tokens[denominatorPos] > '0' && tokens[denominatorPos] <= '9') {
								placeholderEnd = denominatorPos + 1;
								denominatorPos = placeholderEnd;
								break;
							}
							denominatorPos = end;
							break;
						}
						denominatorPos = ParserBase.skipToken(tokens, denominatorPos, end);
						break;
					}
				}
				if (fractionPadded && onlyPaddedDigits) {
					numeratorPadded = true;
				}
				pos = denominatorPos;
				break;
			default :
				pos = ParserBase.skipToken(tokens, pos, end);
				break;
			}
		}
		StringBuilder integerPattern;
		boolean integerLiteral;
		// The second pass rebuilds the whole section. A '#' after a '0' becomes '0', and the
		// section stays literal only with one unbroken placeholder run and no '?', '_' or '*'.
		if (wholeEnd > -1) {
			patternBuffer.setLength(0);
			pos = 0;
			int wholePlaceholderEnd = -1;
			boolean wholeHasZeros = false;
			boolean literalWhole = true;
			while (pos < wholeEnd) {
				switch (tokens[pos]) {
				case '0':
					if (wholePlaceholderEnd > -1 && wholePlaceholderEnd < pos) {
						literalWhole = false;
					}
					patternBuffer.append('0');
					wholePlaceholderEnd = pos + 1;
					wholeHasZeros = true;
					++pos;
					break;
				case '?':
					patternBuffer.append('?');
					wholePlaceholderEnd = pos + 1;
					literalWhole = false;
					++pos;
					break;
				case '#':
					if (wholePlaceholderEnd > -1 && wholePlaceholderEnd < pos) {
						literalWhole = false;
					}
					patternBuffer.append(wholeHasZeros ? '0' : '#');
					wholePlaceholderEnd = pos + 1;
					++pos;
					break;
				case '_':
				case '*':
					patternBuffer.append(tokens[pos]);
					// '_' and '*' carry the next character with them, so that character is never
					// read as a placeholder.
					if (++pos < end) {
						patternBuffer.append(tokens[pos]);
						++pos;
					}
					literalWhole = false;
					break;
				case '[':
					pos = this.context.parseBracket(tokens, pos, end, patternBuffer, false);
					break;
				default :
					pos = appendRaw(tokens, pos, end, patternBuffer);
					break;
				}
			}
			// With padding, the integer-only pattern starts as a copy, and only the copy gets the
			// forced '0' at index wholeEnd-1, so the mixed-number whole part keeps its '#'.
			// Without padding the section itself gets the '0' and also serves as integerFormat.
			if (fractionPadded) {
				integerPattern = new StringBuilder(tokens.length);
				integerPattern.append(Values.formatValue(patternBuffer));
				if (!wholeHasZeros) {
					integerPattern.setCharAt(wholeEnd - 1, '0');
				}
				integerLiteral = literalWhole;
			} else {
				if (!wholeHasZeros) {
					patternBuffer.setCharAt(wholeEnd - 1, '0');
				}
				integerLiteral = true;
				integerPattern = null;
			}
			this.wholeNumberFormat = literalWhole 
					? new LiteralFormat(this.context, Values.formatValue(patternBuffer))
					: new PatternFormat(this.context, Values.formatValue(patternBuffer));
		} else {
			integerLiteral = true;
			pos = 0;
			integerPattern = null;
		}
		// The numerator pass runs from the end of the whole section, or from 0, up to the slash,
		// so separators such as the space in '# ?/?' join the numerator pattern.
		patternBuffer.setLength(0);
		int zeroPos = -1;
		boolean numeratorHasZeros = false;
		boolean literalNumerator = true;
		while (pos < slashIndex) {
			switch (tokens[pos]) {
			case '0':
				patternBuffer.append('0');
				// When padded, each numerator character also adds an entry of the same width to
				// the integer-only pattern: '_0' for '0', a space for '?', and '_' plus the
				// character for literals.
				if (numeratorPadded) {
					integerPattern.append("_0");
					integerLiteral = false;
				}
				numeratorHasZeros = true;
				++pos;
				break;
			case '#':
				// Leading '#' placeholders are dropped. The insert position is encoded as
				// -length-2, which stays below -1 even for an empty buffer, while '?' stores its
				// 1-based position for replacement.
				if (numeratorHasZeros) {
					patternBuffer.append('0');
				} else {
					// remembers where a zero is inserted if the numerator has none
					zeroPos = -patternBuffer.length() - 2;
				}
				++pos;
				break;
			case '?':
				patternBuffer.append('?');
				if (numeratorPadded) {
					integerPattern.append(' ');
				}
				zeroPos = patternBuffer.length();
				literalNumerator = false;
				++pos;
				break;
			case '_':
			case '*':
				patternBuffer.append(tokens[pos]);
				if (numeratorPadded) {
					integerPattern.append(tokens[pos]);
					integerLiteral = false;
				}
				if (++pos < end) {
					patternBuffer.append(tokens[pos]);
					if (numeratorPadded) {
						integerPattern.append(tokens[pos]);
					}
					++pos;
				}
				literalNumerator = false;
				break;
			case '[':
				pos = this.context.parseBracket(tokens, pos, end, patternBuffer, false);
				break;
			default :
				if (numeratorPadded) {
					this.appendLiteral(tokens, pos, end, integerPattern);
					integerLiteral = false;
				}
				pos = appendRaw(tokens, pos, end, patternBuffer);
				break;
			}
		}
		// A numerator without '0' gets exactly one. For '##' the buffer is empty and zeroPos is
		// -2, so '0' is inserted at 0; for '??' the last '?' is replaced, giving '?0'.
		if (!numeratorHasZeros) {
			if (zeroPos > 0) {
				patternBuffer.setCharAt(zeroPos - 1, '0');
			} else if (zeroPos < -1) {
				patternBuffer.insert(-zeroPos - 2, '0');
			}
		}
		this.fractionFormat = literalNumerator 
				? new LiteralFormat(this.context, Values.formatValue(patternBuffer))
				: new PatternFormat(this.context, Values.formatValue(patternBuffer));
		if (numeratorPadded) {
			integerPattern.append("_/");
		}
		patternBuffer.setLength(0);
		// In the denominator pass, digits right after the slash build fixedDenominator, and
		// adjacent '0' placeholders multiply it by ten, so '/100' gives 100.
		this.fixedDenominator = 0;
		int numberOfPlaceholdersInDenominator = 0;
		int denominatorPlaceholderEnd = -1;
		boolean literalDenominator = true;
		boolean denominatorHasZeros = false;
		// Skips the slash itself.
		++pos;
		while (pos < end) {
			switch (tokens[pos]) {
			case '0':
				// A placeholder after a gap from the previous run is written as an escaped literal
				// zero and is not counted.
				if (denominatorPlaceholderEnd > -1 && denominatorPlaceholderEnd < pos) {
					patternBuffer.append("\\0");
				} else {
					patternBuffer.append('0');
					++numberOfPlaceholdersInDenominator;
					this.fixedDenominator *= 10;
					denominatorPlaceholderEnd = pos + 1;
					denominatorHasZeros = true;
				}
				if (fractionPadded) {
					integerPattern.append("_0");
					integerLiteral = false;
				}
				++pos;
				break;
			case '#':
				if (denominatorPlaceholderEnd > -1 && denominatorPlaceholderEnd < pos) {
					patternBuffer.append("\\0");
				} else {
					patternBuffer.append(denominatorHasZeros ? '0' : '#');
					++numberOfPlaceholdersInDenominator;
					denominatorPlaceholderEnd = pos + 1;
				}
				++pos;
				break;
			case '_':
			case '*':
				patternBuffer.append(tokens[pos]);
				if (fractionPadded) {
					integerPattern.append(tokens[pos]);
					integerLiteral = false;
				}
				if (++pos < end) {
					patternBuffer.append(tokens[pos]);
					if (fractionPadded) {
						integerPattern.append(tokens[pos]);
					}
					++pos;
				}
				literalDenominator = false;
				break;
			case '?':
				if (denominatorPlaceholderEnd > -1 && denominatorPlaceholderEnd < pos) {
					patternBuffer.append("\\0");
					++pos;
					break;
				}
				patternBuffer.append('?');
				++numberOfPlaceholdersInDenominator;
				if (fractionPadded) {
					integerPattern.append(' ');
				}
				denominatorPlaceholderEnd = pos + 1;
				literalDenominator = false;
				++pos;
				break;
			case '[':
				pos = this.context.parseBracket(tokens, pos, end, patternBuffer, false);
				break;
			default :
				// digits right after the slash give a fixed denominator
				if ((denominatorPlaceholderEnd < 0 || denominatorPlaceholderEnd == pos)
						&& tokens[pos] > '0' && tokens[pos] <= '9') {
					this.fixedDenominator = this.fixedDenominator > 0 
						? this.fixedDenominator * 10 + (tokens[pos] - '0') 
						: (tokens[pos] - '0');
					patternBuffer.append(tokens[pos]);
					denominatorPlaceholderEnd = pos + 1;
					++pos;
					break;
				}
				if (fractionPadded && denominatorPlaceholderEnd > -1) {
					this.appendLiteral(tokens, pos, end, integerPattern);
					integerLiteral = false;
				}
				pos = appendRaw(tokens, pos, end, patternBuffer);
				break;
			}
		}
		if (this.fixedDenominator == 0) {
			this.denominatorFormat = literalDenominator 
				? new LiteralFormat(this.context, Values.formatValue(patternBuffer)) 
				: new WrappedText(this.context, Values.formatValue(patternBuffer));
			patternBuffer.setLength(0);
		} else {
			this.denominatorFormat = new BoundTerm(this.context, Values.formatValue(patternBuffer));
		}
		// No digits were given, so the placeholder count decides the search: '??' gives -2, limit
		// 100 and precision 0.01. With no placeholders both fields stay 0, and findBestDenominator
		// returns 2 without searching.
		if (this.fixedDenominator == 0) {
			this.fixedDenominator = -numberOfPlaceholdersInDenominator;
		}
		if (this.fixedDenominator < 0) {
			this.denominatorLimit = (int)Math.pow(10.0, -this.fixedDenominator);
			this.precision = Math.pow(10.0, this.fixedDenominator);
		}
		// integerFormat stays null when there is neither padding nor a whole part; formatValue
		// never calls formatInteger in that case.
		if (fractionPadded) {
			this.integerFormat = integerLiteral			
					? new LiteralFormat(this.context, Values.formatValue(integerPattern))
					: new PatternFormat(this.context, Values.formatValue(integerPattern));
		} else if (this.wholeNumberFormat != null) {
			this.integerFormat = this.wholeNumberFormat;
		}
	}

	@Override
	public double roundValue(double value) {
		// Zero returns early, and the sign is restored at the end, so rounding is symmetric around
		// zero. With fixed denominator 4, 2.3 becomes floor(9.2 + 0.5) / 4 = 2.25.
		if (value == 0.0) {
			return 0.0;
		}
		boolean negative = value < 0.0;
		if (negative) {
			value = -value;
		}
		double numerator = 0.0;
		double tempValue = value - Math.floor(value);
		int denominator = this.fixedDenominator > 0 
				? this.fixedDenominator 
				: this.findBestDenominator(tempValue);
		numerator = denominator;
		double result = Math.floor(value * numerator + 0.5) / numerator;
		return negative ? -result : result;
	}

	/**
	 * Tries each denominator from 2 to denominatorLimit - 1 and keeps the one whose multiple of
	 * tempValue lies closest to an integer. Because ties use <=, the largest tied denominator
	 * wins: 0.5 with limit 10 returns 8, not 2, and formatValue's gcd step reduces it. Returns 2
	 * when the limit is 2 or less.
	 */
	public final int findBestDenominator(double tempValue) {
		double residue2;
		double retResidue = 1.0;
		int retI = 2;
		for (int i = 2; i < this.denominatorLimit; ++i) {
			double invResidue = tempValue * (double)i;
			double residue = invResidue - Math.floor(invResidue);
			if (residue < 0.5) {
				residue2 = residue;
				if (!(residue2 <= retResidue)) continue;
			} else {
				residue2 = 1.0 - residue;
				if (!(residue2 <= retResidue)) continue;
			}
			retI = i;
			retResidue = residue2;
		}
		return retI;
	}

	/**
	 * Writes an underscore-prefixed copy of one literal into sb2: a plain character c as '_c', a
	 * backslash escape as '_' plus the escaped character, and a quoted run with '_' before each
	 * character. pos is local, so the caller still advances past the literal through appendRaw.
	 */
	public final void appendLiteral(char[] tokens, int pos, int end, StringBuilder sb2) {
		if (tokens[pos] != '\"') {
			sb2.append('_');
			if (tokens[pos] == '\\') {
				if (++pos >= end) {
					return;
				}
				sb2.append(tokens[pos]);
			} else {
				sb2.append(tokens[pos]);
			}
		} else {
			for (++pos; pos < end && tokens[pos] != '\"'; ++pos) {
				sb2.append('_');
				sb2.append(tokens[pos]);
			}
		}
	}

	@Override
	public int getSubtypeCode() {
		return 5;
	}
}

/*
 * Lays out styled text inside a rectangle and draws it. layoutText drives everything: splitLines
 * breaks the caller's item list into words, spaces and line breaks and measures each one, and
 * arrangeItems places them line by line from the box's top-left with wrapping and word splitting.
 * justifyLine and alignVertical then shift the placed items, shiftOverlapping lowers shorter words
 * on mixed-height lines, and finally each word lying within the box is drawn. The item list, the
 * box and the graphics field are shared state that these steps change in turn, so they must run in
 * this order.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.graphics.AnchorType;
import app.biff.util.geom.Bounds;
import app.biff.util.graphics.Font;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.text.regex.RegexMatchResult;
import app.biff.util.text.regex.RegexPattern;
import java.util.ArrayList;
import java.util.Iterator;

public class TextColumnLayout
{
	/**
	 * getHorizontal 0 keeps lines left-aligned, 1 centers them and any other value right-aligns;
	 * getVertical 0 keeps text at the top, 2 moves it to the bottom and any other value centers
	 * it.
	 */
	public TextStyle2 style;
	/**
	 * LayoutItem list that splitLines rewrites in place, so the caller's list ends up holding the
	 * split and measured items.
	 */
	public ArrayList items;
	public Font       font;
	/**
	 * Passed to every text measurement; layoutText sets it from its bignum argument.
	 */
	public boolean    vertical = false;
	/**
	 * Height of "A" in the layout font times scaleY, used to advance past empty lines and lines
	 * where no word set a height.
	 */
	public float      lineHeight;
	/**
	 * Set by layoutText; measureFontSize and every measurement read it, so they depend on
	 * layoutText having set it first.
	 */
	public Canvas3    graphics;
	/**
	 * Factors applied to measured widths and heights; scaleX also decides where splitByWidth cuts
	 * a word.
	 */
	public float      scaleX, scaleY;
	/**
	 * Layout rectangle; splitLines may move its top or shrink its height, and these changes land
	 * on the object the caller passed in.
	 */
	public Bounds     box;

	/**
	 * Uses unscaled measurements, with both scale factors at 1.
	 */
	public TextColumnLayout(Bounds box, TextStyle2 style, ArrayList items, Font font)
	{
		this(box, style, items, font, 1.0f, 1.0f);
	}

	public TextColumnLayout(Bounds box, TextStyle2 style, ArrayList items, Font font, float scaleX, float scaleY)
	{
		this.box = box;
		this.style = style;
		this.items = items;
		this.font = font;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Font size as a float, used to turn font-unit metrics into pixels as size × metric /
	 * unitsPerEm.
	 */
	public final float measureFontSize(Font font) {
		return PaintUtil.toFloat((double)graphics.getMetrics().measure(font));
	}

	/**
	 * ta is a rotation applied about the box centre when non-zero; bignum becomes the vertical
	 * flag used when measuring.
	 */
	public void layoutText(Canvas3 graphics, float ta, boolean bignum) throws Exception
	{
		Point center;
		GraphicsState st = null;
		// An empty or inverted box draws nothing and leaves graphics unset.
		if (!hasPositiveSize()) return;
		this.graphics = graphics;
		this.vertical = bignum;
		// Set before splitting, since arrangeItems and alignVertical use it as the fallback line
		// step.
		lineHeight = graphics.measure("A", this.font).getHeight() * scaleY;
		if (items==null || items.size()<=0) return;
		// Must come before arrangeItems, because placement reads the sizes that splitLines
		// measures.
		splitLines(items);
		// Every branch places the items first; horizontal alignment then shifts finished lines and
		// vertical alignment shifts the whole block, and both need the positions arrangeItems
		// assigned.
		if (this.style.getVertical()==0)
        {
			if (this.style.getHorizontal()==0) arrangeItems(items);
			else if (this.style.getHorizontal()==1)
			{
				arrangeItems(items);
				justifyLine(items, true);
			}
			else
			{
				arrangeItems(items);
				justifyLine(items, false);
			}
		}
		else if (this.style.getVertical()==2)
		{
			if (this.style.getHorizontal()==0) arrangeItems(items);
			else if (this.style.getHorizontal()==1)
			{
				arrangeItems(items);
				justifyLine(items, true);
			}
			else
			{
				arrangeItems(items);
				justifyLine(items, false);
			}
			alignVertical(items, false);
		}
		else
		{
			if (this.style.getHorizontal()==0) arrangeItems(items);
			else if (this.style.getHorizontal()==1)
			{
				arrangeItems(items);
				justifyLine(items, true);
			}
			else
			{
				arrangeItems(items);
				justifyLine(items, false);
			}
			alignVertical(items, true);
		}

		// Runs after alignment so it groups words into lines by their final tops.
		shiftOverlapping(items);

        new Bounds(box.getLeft(), box.getTop(), box.getWidth(), box.getHeight());
		center = new Point(box.getX() + box.getWidth()/2, box.getY() + box.getHeight()/2);
		if (ta!=0)
		{
			// The origin moves to the box centre before rotating, so text turns about that centre;
			// the state saved here is restored after drawing.
			st = graphics.save();
			this.graphics.translate(center.getX(), center.getY());
			this.graphics.rotate(ta);
		}

		for (Iterator it = items.iterator(); it.hasNext();)
		{
			LayoutItem chItem = (LayoutItem)it.next();
			if (chItem.kind == LayoutItem.WORD)
			{
				Font cfont = chItem.getFont();
				TextStyle2 cstyle = chItem.getStyle();
				String text = chItem.getText();

        float fontSize,metric,unitsPerEm;
        
         fontSize = measureFontSize(cfont);
         metric = cfont.getMetrics().getAdvance(cfont.getCharCode());
         unitsPerEm = cfont.getMetrics().getUnitsPerEm(cfont.getCharCode());
					float advance =   fontSize*metric/unitsPerEm;
					fontSize = measureFontSize(cfont);
          metric = cfont.getMetrics().getLeftBearing(cfont.getCharCode());
          unitsPerEm = cfont.getMetrics().getUnitsPerEm(cfont.getCharCode());
					float leftBearing   =  fontSize*metric/unitsPerEm;
					fontSize = measureFontSize(cfont);
          metric = cfont.getMetrics().getRightBearing(cfont.getCharCode());
          unitsPerEm = cfont.getMetrics().getUnitsPerEm(cfont.getCharCode());
					float rightBearing  = fontSize*metric/unitsPerEm;
					AnchorType anchor = new AnchorType(AnchorType.defaultValue());
					Point pt = new Point(
							chItem.bounds.getPosition().getX(),
							chItem.bounds.getPosition().getY());
					// Words placed more than five units outside the box are skipped rather than
					// clipped.
					if (fitsInBox(chItem))
					{
						// With the origin at the centre, positions must be made relative to it.
						if (ta!=0) {pt.setX(pt.getX()-center.getX());pt.setY(pt.getY()-center.getY()); }
						graphics.drawText(chItem.getText(), chItem.getFont(),new SolidPaint(chItem.getStyle().getColor()), pt, anchor);
					}
				}
			}

		if (ta!=0) graphics.restore(st);
	}

	/**
	 * Turns each item into WORD, SPACES and RETURN items, measures them, and may adjust the box
	 * for fonts that need scaling. Each split inserts the pieces before the original at index i,
	 * advancing i, then removes the original and steps i back, so the loop resumes after the new
	 * pieces without splitting them again.
	 */
	public final void splitLines(ArrayList items) throws Exception
    {
      RegexPattern rexLF = new RegexPattern("\\n");
     // First pass: a newline produces a RETURN between pieces, so pieces [a, b] put WORD a,
     // RETURN, WORD b in place of the original. Empty pieces add no WORD, and an empty final piece
     // ends the loop before another RETURN is added.
     for (int i=0; i<items.size(); i++)
      {
        LayoutItem item = (LayoutItem)items.get(i);
        //remove LFs
        String[] lines   = rexLF.split(item.getText());
        if (lines.length>1)
        {
          for (int j=0; j<lines.length; j++)
          {
            if (!"".equals(lines[j]))
            {
              items.add(i, new LayoutItem(lines[j], item.getFont(), item.getStyle(), LayoutItem.WORD));
              i++;
            }
            else if ("".equals(lines[j]) && j==lines.length-1)
            {
              break;
            }
            if (j!=lines.length-1)
            {
              items.add(i, new LayoutItem("", item.getFont(), item.getStyle(), LayoutItem.RETURN));
              i++;
            }
          }
          items.remove(i);
          i--;
        }
      }
      //split white spaces
      RegexPattern rexWHITESPACE = new RegexPattern("(\\s){1,}");
      // Second pass cuts items at whitespace runs: "ab  cd" becomes WORD "ab", SPACES "  ", WORD
      // "cd". Text without whitespace stays as it is.
      for (int i=0; i<items.size(); i++)
      {
        LayoutItem item = (LayoutItem)items.get(i);
        //remove spaces
        RegexMatchResult res = rexWHITESPACE.match(item.getText());
        if (res.size()>0)
        {
          int start = 0;
          for (int j=0; j<res.size(); j++)
          {
            if (res.get(j).getStart()>start)
            {
              // The end index reduces to the match start, so the word is the text between the
              // previous run and this one.
              String word = item.getText().substring(start, res.get(j).getStart()-start+start);
              items.add(i, new LayoutItem(word, item.getFont(), item.getStyle(), LayoutItem.WORD));
              i++;
            }
            items.add(i, new LayoutItem(res.get(j).getText(), item.getFont(), item.getStyle(), LayoutItem.SPACES));
            i++;
            start = res.get(j).getStart()+res.get(j).getText().length();
            // The tail after the last run becomes a word only if some text remains.
            if (j==res.size()-1 && start<=item.getText().length()-1)
            {
              String word = item.getText().substring(start, item.getText().length()-start+start);
              items.add(i, new LayoutItem(word, item.getFont(), item.getStyle(), LayoutItem.WORD));
              i++;
            }
          }
          items.remove(i);
          i--;
        }
      }

      // Runs after whitespace splitting, so it only sees whitespace-free words.
      splitWords(items);

      new AnchorType().setFlags(0x0800);
      for (int i=0; i<items.size(); i++)
      {
        LayoutItem item = (LayoutItem)items.get(i);
        Size sz = null;
        // A RETURN has empty text, so it is measured as "A" to give it a line height.
        if (item.kind != LayoutItem.RETURN)
        {
          sz = MathUtil.measureText(graphics, vertical, item.getText(), item.getFont());
        }
        else
        {
          sz =MathUtil.measureText(graphics, vertical, "A", item.getFont());
        }
        sz.setWidth(sz.getWidth()*scaleX);
        sz.setHeight(sz.getHeight()*scaleY);
        item.size = sz;
      }

      for (int i=0; i<items.size(); i++)
      {
        LayoutItem item = (LayoutItem)items.get(i);
        float height = 1.0f;
        // For fonts MathUtil flags, the measured height is replaced by a converted glyph height,
        // and the box is nudged by half the difference so the first or last line keeps its place.
        if (MathUtil.needsScaling(item.getFont()))
        {
          Size sz = item.size;
          height = sz.getHeight();
          IntSize isz = new IntSize();
          isz.width = (int)(item.getFont().getSize()+2)*100;
          isz.height = 1;
          float glyphHeight = height;
          glyphHeight = FormatState.toPoints(isz, glyphHeight);
          float glyphHeightFloat = MathUtil.toFloat((double)glyphHeight);
          sz.setHeight(glyphHeightFloat);
          item.size = sz;

          // Example: measured height 20 and glyph height 16 move the box top up by 2 for top or
          // centred text.
          if (i==0 && (style.getVertical()==0 || style.getVertical()==1))
          {
            box.setTop(box.getTop()-((height-glyphHeightFloat)/2));
          }

          // For bottom-aligned text the last item shrinks the box height by the same half
          // difference.
          if (i==items.size()-1 && style.getVertical()==2)
          {
            box.setHeight(box.getHeight()-((height-glyphHeightFloat)/2));
          }
        }
      }        
	}

    /**
     * Shifts each line right by its free space, or by half of it when center is true. A new line
     * starts where a non-RETURN item's top exceeds the previous one's; loff sums item widths along
     * the line.
     */
    public final void justifyLine(ArrayList items, boolean center) 
    {
      int start = 0, last;
      float loff = 0.0f;
      float height = Float.MAX_VALUE;
      for (int i = 0; i<items.size(); i++)
      {
        LayoutItem item = (LayoutItem)items.get(i);
        if (item.kind!=LayoutItem.RETURN)
        {
          // Example: box width 100, a 30-wide word and a trailing 10-wide space give loff 30 once
          // the space is dropped, so the line shifts 70, or 35 when centred.
          if (item.bounds.getTop()>height)
          {
            last = i-1;
            // trailing spaces of the line do not count
            for (int j=last; j>start; j--)
            {
              LayoutItem litem = (LayoutItem)items.get(j);
              if (litem.kind==LayoutItem.WORD) break;
              else if (litem.kind==LayoutItem.SPACES) loff-=litem.size.getWidth();
            }
            float width = box.getWidth() - loff;
            if (center) width /= 2;
            // RETURN items within the range are shifted as well, though they add nothing to the
            // width.
            for (int j=start; j<i; j++)
            {
              LayoutItem item1 = (LayoutItem)items.get(j);
              item1.bounds.setLeft(item1.bounds.getLeft()+width);
            }
            loff = 0.0f;
            start = i;
          }
          loff+=item.size.getWidth();
          height = item.bounds.getTop();
        }
      }

      // The final line is never followed by a larger top, so it is handled here in the same way.
      last = items.size()-1;
      for (int j=last; j>start; j--)
      {
        LayoutItem item1 = (LayoutItem)items.get(j);
        if (item1.kind==LayoutItem.WORD) break;
        else if (item1.kind==LayoutItem.SPACES) loff-=item1.size.getWidth();
      }
      float width;
      if (center)
      {
        width = (box.getWidth() - loff)/2;
      }
      else
      {
        width = box.getWidth() - loff;
      }
      for (int j=start; j<items.size(); j++)
      {
        LayoutItem item1 = (LayoutItem)items.get(j);
        item1.bounds.setLeft(item1.bounds.getLeft()+width);
      }
    }

	public final boolean hasPositiveSize()
	{
		if (box.getWidth()<=0 || box.getHeight()<=0) return false;
		return true;
	}

	/**
	 * Tolerates up to five units beyond each edge of the box.
	 */
	public final boolean fitsInBox(LayoutItem item)
	{
		if (item.bounds.getLeft() < box.getLeft()-5) return false; //with tolerance
		if (item.bounds.getTop() < box.getTop()-5) return false;
		if (item.bounds.getRight() > box.getRight()+5) return false;
		if (item.bounds.getBottom() > box.getBottom()+5) return false;
		return true;
	}

	public final boolean isCjkChar(String text)
	{
		if ("".equals(text)|| IdentifierCheck.containsText(text,"")) return false;
		// Only the first character is checked and both bounds are exclusive, so 0x4E00 and 0x9FA5
		// themselves return false; arrangeItems stops grouping words at a unit for which this is
		// true.
		return (text.charAt(0) > 0x4E00 && text.charAt(0) < 0x9FA5)?true:false;
	}

    /**
     * Cuts a word where its growing prefix, measured and scaled by scaleX, first exceeds maxWidth,
     * returning the fitting head and the rest. Example: with prefix widths 10, 20, 30 and maxWidth
     * 25, "abcd" gives ["ab", "cd"]; if the first character alone is too wide, the head is empty.
     */
    public final String[] splitByWidth(String word, float maxWidth, Font font) throws Exception
    {
        // Null or empty input gives two empty strings, while a single character gives a
        // one-element array, so callers check the length before reading the tail.
        if (word==null||word.length()<1) return new String[]{ "", "" };
        if (word.length()==1) return new String[]{ word };

        for (int i=1; i<=word.length(); i+=1)
        {
            String subWord = word.substring(0, i+0);
            Size sz = MathUtil.measureText(graphics, vertical, subWord, font);
            if (sz.getWidth()*scaleX>maxWidth)
            {
                return new String[]{ word.substring(0,i-1+0), word.substring(i-1) };
            }
        }
        // Reached only when the whole word fits; both elements are then null.
        return new String[2];
    }

	/**
	 * Replaces each WORD with the pieces Units.splitUnits returns when there is more than one,
	 * with the same insert-then-remove index stepping as splitLines.
	 */
	public final void splitWords(ArrayList items)
	{
		for (int i=0; i<items.size(); i++)
		{
			LayoutItem item = (LayoutItem)items.get(i);
			if (item.kind!=LayoutItem.WORD) continue;
			ArrayList words = Units.splitUnits(item.getText());
			if (words.size()>1)
			{
				for (int j=0; j<words.size(); j++)
				{
					items.add(i, new LayoutItem((String)words.get(j),item.getFont(), item.getStyle(), LayoutItem.WORD));
					i++;
				}
				items.remove(i);
				i--;
			}
		}
	}

	/**
	 * Moves every WORD down by the free space below the text block, or by half of it when center
	 * is true. It first sums line heights walking backwards: each line counts its tallest word,
	 * and a line change shows as a top smaller than the one just visited.
	 */
	public final void alignVertical(ArrayList items, boolean center)
	{
		int start = items.size()-1;
		float totalHeight  = 0;
		float lastHeight   = -Float.MAX_VALUE;
		float prevYValue   = -Float.MAX_VALUE;
		float endY=0.0f;
		for (int i=start; i>=0; i--)
		{
			LayoutItem item = (LayoutItem)items.get(i);
			if (item.kind==LayoutItem.RETURN)
			{
				if (i<items.size()-1)
				{
					LayoutItem nextItem = (LayoutItem)items.get(i+1);
					// A RETURN adds the height of the line after it: that line's tallest word, or
					// lineHeight when an empty line or another break follows.
					float tempHeight = nextItem.kind==LayoutItem.WORD?lastHeight:lineHeight;
					totalHeight  +=  tempHeight;
				}
				// For bottom alignment, a leading break adds one more line.
				if (i==0 && !center) totalHeight  +=  lineHeight;
				lastHeight    = -Float.MAX_VALUE;
				prevYValue    = -Float.MAX_VALUE;
			}
			else if (item.kind==LayoutItem.WORD)
			{
				if (item.bounds.getTop()<prevYValue)
				{
					totalHeight += lastHeight;
					lastHeight    = -Float.MAX_VALUE;
				}

				prevYValue = item.bounds.getTop();
				if (item.size.getHeight()>lastHeight) lastHeight = item.size.getHeight();
			}
		}
		// Adds the topmost line, which no break or smaller top closed.
		if (lastHeight!=-Float.MAX_VALUE) totalHeight += lastHeight;

		// Example: box height 100 and two 20-high lines give a total of 40, so words move 60 down,
		// or 30 when centred.
		if (center)
		{
			LayoutItem firstItem = (LayoutItem)items.get(0);
			LayoutItem lastItem  = (LayoutItem)items.get(items.size()-1);
       endY = (box.getHeight() - totalHeight)/2;
		}
		else
		{
			endY = box.getHeight() - totalHeight;
		}
		float totalShift = endY;

		// Only WORD items move; SPACES and RETURN items keep their tops.
		for (int i=items.size()-1; i>=0; i--)
		{
			LayoutItem item = (LayoutItem)items.get(i);
			if (item.kind==LayoutItem.WORD)
			{
				item.bounds.setTop(item.bounds.getTop()+totalShift);
			}
		}
	}

	/**
	 * Places items left to right from the box's top-left, wrapping to a new line when the
	 * remaining width runs out. lastHeight tracks the tallest item on the current line, with
	 * -Float.MAX_VALUE meaning none yet; each wrap advances y by it, or by lineHeight when no word
	 * set it.
	 */
	public final void arrangeItems(ArrayList items) throws Exception
	{
		float lastHeight  = -Float.MAX_VALUE;
		Point currPos = box.getPosition();
		for (int i=0; i<items.size(); i++)
		{
			LayoutItem item = (LayoutItem)items.get(i);
			float  remainWidth = box.getRight()-currPos.getX();
			// A break spans the full box width and advances by the line's tallest item, falling
			// back to the break's own measured height.
			if (item.kind==LayoutItem.RETURN)
			{
				item.bounds = new Bounds(box.getLeft(), currPos.getY(), box.getWidth(), item.size.getHeight());
				currPos.setX(box.getPosition().getX());
				float tempHeight = lastHeight==-Float.MAX_VALUE?item.size.getHeight():lastHeight;
				currPos.setY(currPos.getY()+tempHeight);
				lastHeight  = -Float.MAX_VALUE;
			}
			else if (item.kind==LayoutItem.SPACES)
			{
				// Spaces that fit advance x without raising the line height; spaces that do not
				// fit are trimmed to the remaining width and end the line.
				if (item.size.getWidth()<remainWidth)
				{
					item.bounds.setPosition(currPos);
					item.bounds.setSize(item.size);
					currPos.setX(currPos.getX()+item.size.getWidth());
					continue;
				}
				else
				{
					item.size.setWidth(remainWidth);
					item.bounds.setPosition(currPos);
					item.bounds.setSize(item.size);
					currPos.setX(box.getLeft());
					float tempLastHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
					currPos.setY(currPos.getY()+tempLastHeight);
					lastHeight = -Float.MAX_VALUE;
					continue;
				}
			}
			else if (item.kind==LayoutItem.WORD)
			{
				LayoutItem prevItem = null, nextItem = null;
				if (i>0)           prevItem = (LayoutItem)items.get(i-1);
				if (i+1<items.size())  nextItem = (LayoutItem)items.get(i+1);

				// After a space, consecutive non-CJK WORD units are grouped, so pieces from
				// splitWords wrap together.
				if (prevItem!=null && prevItem.kind==LayoutItem.SPACES)
				{
					if (item.size.getWidth()<=remainWidth)
					{
						float tempWidth  = item.size.getWidth();
						int   j          = i+1;
						// The scan stops at the first non-word, a CJK unit, or the unit that
						// pushes the group past the remaining width; that unit's width stays in
						// tempWidth but j is not advanced past it.
						while (j<items.size() && nextItem.kind==LayoutItem.WORD)
						{
              nextItem=(LayoutItem)items.get(j);
							if (nextItem.kind!=LayoutItem.WORD || isCjkChar(nextItem.getText())) break;
							tempWidth += nextItem.size.getWidth();
							if (tempWidth>remainWidth) break;
              j++;
						}

						// A group that fits is placed unit by unit; the loop leaves i at j, so the
						// decrement offsets the for-loop's increment.
						if (tempWidth< remainWidth)
						{
							for (; i<j; i++)
							{
								LayoutItem zItem = (LayoutItem)items.get(i);
								zItem.bounds.setPosition(currPos);
								zItem.bounds.setSize(zItem.size);
								if (lastHeight<zItem.size.getHeight()) lastHeight = zItem.size.getHeight();
								currPos.setX(currPos.getX()+zItem.size.getWidth());
							}
							i--;
							continue;
						}
						else if (tempWidth==remainWidth)
						{
							for (; i<j; i++)
							{
								LayoutItem zItem = (LayoutItem)items.get(i);
								zItem.bounds.setPosition(currPos);
								zItem.bounds.setSize(zItem.size);
								if (lastHeight<zItem.size.getHeight()) lastHeight = zItem.size.getHeight();
								currPos.setX(currPos.getX()+zItem.size.getWidth());
							}
							i--;
							continue;
						}
						else
						{
							// A group too wide for a fresh line is placed unit by unit, wrapping
							// before the unit that overflows; a first word too wide for the whole
							// line is cut at the box width, its head inserted before it and its
							// tail measured again.
							if (currPos.getX()==box.getLeft())
							{
								for (; i<j; i++)
								{
									LayoutItem zItem = (LayoutItem)items.get(i);
															remainWidth-=zItem.size.getWidth();
															if (remainWidth<0.0f)
									{
																	if (currPos.getX()!=box.getLeft())
																	{
																		currPos.setX(box.getLeft());
																		float tempHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
																		currPos.setY(currPos.getY()+tempHeight);
									lastHeight = -Float.MAX_VALUE;
																		break;
																	}
																	else
																	{
																		float wordWidth = box.getWidth();
																		String []splitStrs = splitByWidth(zItem.getText(), wordWidth, zItem.getFont());

																		LayoutItem splitItem = new LayoutItem(splitStrs[0], zItem.getFont(), zItem.getStyle(), LayoutItem.WORD);
																		splitItem.bounds = new Bounds(currPos, new Size(remainWidth, zItem.size.getHeight()));
																		splitItem.size = splitItem.bounds.getSize();
																		items.add(i, splitItem);
																		zItem.setText(splitStrs[1]);
																		zItem.size = MathUtil.measureText(graphics, vertical, zItem.getText(), zItem.getFont());
																		if (lastHeight<zItem.size.getHeight()) lastHeight = zItem.size.getHeight();
																		currPos.setX(box.getLeft());
																		float tempHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
																		currPos.setY(currPos.getY()+tempHeight);
																		lastHeight = -Float.MAX_VALUE;
																	}
																}
									zItem.bounds.setPosition(currPos);
									zItem.bounds.setSize(zItem.size);
									if (lastHeight<zItem.size.getHeight()) lastHeight = zItem.size.getHeight();
									currPos.setX(currPos.getX()+zItem.size.getWidth());
								}
								i--;
								continue;
							}
							else
							{
								// Otherwise the line wraps and i steps back so the same word is
								// retried on the new line.
								currPos.setX(box.getLeft());
								float tempHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
								currPos.setY(currPos.getY()+tempHeight);
								i--;
							}
						}
					}
					else //first word is large
					{
						// A word wider than the space left after a space starts a new line, whose
						// height begins at this word's height.
						currPos.setX(box.getLeft());
						float tempHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
						currPos.setY(currPos.getY()+tempHeight);
						lastHeight = item.size.getHeight();
						remainWidth = box.getRight()-currPos.getX();
						if (item.size.getWidth()<remainWidth)
						{
							item.bounds.setPosition(currPos);
							item.bounds.setSize(item.size);

							// When the list holds only the space and this word, the word moves to
							// the top of the box, with its left at the remaining width minus its
							// own width.
							if (prevItem.kind==LayoutItem.SPACES && items.size()==2 && item.kind!=LayoutItem.SPACES)
							{
								item.bounds.setLeft(remainWidth-item.size.getWidth());
								item.bounds.setTop(box.getTop());
							}
							currPos.setX(currPos.getX()+item.size.getWidth());
							continue;
						}
						else if (item.size.getWidth()==remainWidth)
						{
							item.bounds.setPosition(currPos);
							item.bounds.setSize(item.size);
							currPos.setX(box.getLeft());
							float tempLastHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
							currPos.setY(currPos.getY()+tempLastHeight);
						}
						else
						{
							// A word wider than a whole line is still placed, overflowing the box,
							// and the line ends.
							item.bounds.setPosition(currPos);
							item.bounds.setSize(item.size);
							currPos.setX(box.getLeft());
							float tempLastHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
							currPos.setY(currPos.getY()+tempLastHeight);
						}
					}
				}
				else if (item.size.getWidth()<remainWidth)
				{
					// Words not after a space are placed directly when they fit; an exact fit also
					// ends the line.
					item.bounds.setPosition(currPos);
					item.bounds.setSize(item.size);
					if (lastHeight<item.size.getHeight()) lastHeight = item.size.getHeight();
					currPos.setX(currPos.getX()+item.size.getWidth());
					continue;
				}
				else if (item.size.getWidth()==remainWidth)
				{
					item.bounds.setPosition(currPos);
					item.bounds.setSize(item.size);
					if (lastHeight<item.size.getHeight()) lastHeight = item.size.getHeight();
					currPos.setX(box.getLeft());
					float tempLastHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
					currPos.setY(currPos.getY()+tempLastHeight);
				}
				else //(item.size.getWidth()>remainWidth)
				{
					// Otherwise the word is cut to the remaining width: the head takes its place
					// on this line and the tail is reinserted right after it, so the next
					// iteration places the tail.
					int j = i+1;
					LayoutItem  splitItem = null;
					float       wordWidth = remainWidth;
					String []   splitStrs = splitByWidth(item.getText(), wordWidth, item.getFont());

					splitItem = new LayoutItem(splitStrs[0], item.getFont(), item.getStyle(), LayoutItem.WORD);
					splitItem.bounds = new Bounds(currPos, new Size(remainWidth, item.size.getHeight()));
					splitItem.size = MathUtil.measureText(graphics, vertical, splitStrs[0], item.getFont());

					// If even the head is too wide, as when the first character alone overflows,
					// it moves to a new line.
					if (splitItem.size.getWidth()>remainWidth)
					{
						currPos.setX(box.getLeft());
						float tempLastHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
						currPos.setY(currPos.getY()+tempLastHeight);
					}
					splitItem.bounds.setPosition(currPos);
					items.add(i, splitItem);
					// After the head is inserted at i, the original sits at j, so it is removed
					// here.
					items.remove(j); //remove old one
					currPos.setX(currPos.getX()+splitItem.size.getWidth());

					// A one-character word gives no tail, so nothing is reinserted.
					if (splitStrs.length>1)
					{
						item.setText(splitStrs[1]);
						item.size = MathUtil.measureText(graphics, vertical, item.getText(), item.getFont());
						if (lastHeight<item.size.getHeight()) lastHeight = item.size.getHeight();

						if (item.size.getWidth()>remainWidth)
						{
							currPos.setX(box.getLeft());
							float tempLastHeight = lastHeight==-Float.MAX_VALUE?lineHeight:lastHeight;
							currPos.setY(currPos.getY()+tempLastHeight);
						}
						item.bounds.setPosition(currPos);
						items.add(j, item);
					}
				}
				// Word branches that reach here (exact fit, overflow or split) reset the line's
				// height tracking.
				lastHeight = -Float.MAX_VALUE;
			}
		}
	}

	// Shifts the words of a line that are lower than the line's tallest word, using the font metrics.
	public final void shiftOverlapping(ArrayList items)
	{
		// tallest is the tallest word of the current line; minHeight and maxHeight show whether
		// the line mixes heights.
		LayoutItem tallest = null;
		int    startPos  = 0;
		float minHeight = Float.MAX_VALUE;
		float maxHeight = -Float.MAX_VALUE;
		float lastTop   = Float.MAX_VALUE;

		for (int i=0; i<items.size(); i++)
		{
			LayoutItem item = (LayoutItem)items.get(i);

			if (item.kind!=LayoutItem.WORD) continue;

			// A larger top than the previous word's marks a new line, so the finished line is
			// adjusted before tracking restarts.
			if (item.bounds.getTop()>lastTop)
			{
				if (minHeight!=maxHeight)
				{
					Font hfont = tallest.getFont();
					// The tallest word's font metrics are scaled from font units to pixels by
					// measureFontSize / unitsPerEm; pxUpperOffset is the scaled right bearing less
					// the scaled advance and left bearing.
					float pxWidth    = measureFontSize(hfont)*hfont.getMetrics().getAdvance(hfont.getCharCode())/hfont.getMetrics().getUnitsPerEm(hfont.getCharCode());
					float pxLBearing = measureFontSize(hfont)*hfont.getMetrics().getLeftBearing(hfont.getCharCode())/hfont.getMetrics().getUnitsPerEm(hfont.getCharCode());
					float pxUpperOffset = measureFontSize(hfont)*hfont.getMetrics().getRightBearing(hfont.getCharCode())/hfont.getMetrics().getUnitsPerEm(hfont.getCharCode())-pxWidth-pxLBearing;
					for (int j=startPos; j<i; j++)
					{
						LayoutItem pitem = (LayoutItem)items.get(j);
						if (pitem.kind!=LayoutItem.WORD) continue;
						// A one-unit margin keeps words of nearly the tallest height in place.
						if (pitem.bounds.getHeight()+1.0f<maxHeight)
						{
							Font pfont1 = pitem.getFont();
							float pfontSize = measureFontSize(pfont1);
							pfont1.getMetrics().getLeftBearing(pfont1.getCharCode());
							pfont1.getMetrics().getUnitsPerEm(pfont1.getCharCode());
							float itemWidth = pfontSize*pfont1.getMetrics().getAdvance(pfont1.getCharCode())/pfont1.getMetrics().getUnitsPerEm(pfont1.getCharCode());
							pfont1.getMetrics().getRightBearing(pfont1.getCharCode());
							pfont1.getMetrics().getUnitsPerEm(pfont1.getCharCode());
							// Example: a tallest advance of 10 px with left bearing 0 and right
							// bearing 2 gives pxUpperOffset -8; a word whose advance scales to 5
							// moves down (10 - 5 + 8) × scaleY = 13 at scale 1.
							float dy = (pxWidth-itemWidth-pxUpperOffset)*scaleY;
							pitem.bounds.setTop(pitem.bounds.getTop()+dy);
						}
					}
				}
				startPos = i;
				minHeight  = Float.MAX_VALUE;
				maxHeight  =-Float.MAX_VALUE;
			}
			lastTop    = item.bounds.getTop();
			float tempHeight = item.size.getHeight();
			if (tempHeight<minHeight) minHeight = tempHeight;
			if (tempHeight>maxHeight) { maxHeight = tempHeight; tallest = item; }
		}

		// The last line is never followed by a larger top, so it is adjusted here; the checks skip
		// lists with no words or with a single height.
		if (minHeight!=maxHeight && minHeight!=Float.MAX_VALUE && maxHeight!=-Float.MAX_VALUE && tallest!=null)
		{
			Font hfont = tallest.getFont();
			float hfontSize = measureFontSize(hfont);
			float pxWidth    = hfont.getMetrics().getAdvance(hfont.getCharCode())*hfontSize/hfont.getMetrics().getUnitsPerEm(hfont.getCharCode());
			float pxLBearing = hfont.getMetrics().getLeftBearing(hfont.getCharCode())*hfontSize/hfont.getMetrics().getUnitsPerEm(hfont.getCharCode());
			float pxUpperOffset = hfontSize*hfont.getMetrics().getRightBearing(hfont.getCharCode())/hfont.getMetrics().getUnitsPerEm(hfont.getCharCode())-pxWidth-pxLBearing;
			for (int j=startPos; j<items.size(); j++)
			{
				LayoutItem pitem = (LayoutItem)items.get(j);
				if (pitem.kind!=LayoutItem.WORD) continue;
				if (pitem.bounds.getHeight()+1.0f<maxHeight)
				{
					Font pfont1 = pitem.getFont();
					float pfontSize = measureFontSize(pfont1);
					pfont1.getMetrics().getLeftBearing(pfont1.getCharCode());
					pfont1.getMetrics().getUnitsPerEm(pfont1.getCharCode());
					float itemWidth = pfontSize*pfont1.getMetrics().getAdvance(pfont1.getCharCode())/pfont1.getMetrics().getUnitsPerEm(pfont1.getCharCode());
					pfont1.getMetrics().getRightBearing(pfont1.getCharCode());
					pfont1.getMetrics().getUnitsPerEm(pfont1.getCharCode());

					float dy = (pxWidth-itemWidth-pxUpperOffset)*scaleY;
					pitem.bounds.setTop(pitem.bounds.getTop() + dy);
				}
			}
		}
	}
}

/*
 * Encodes a ChartOwner as a 42-byte header followed by a macro string and the full colour and
 * fill-colour arrays. The constructor only sets rowIndex; encode must then be called to size and
 * fill data. The kind chooses a type byte at offset 0 and a subtype byte at offset 4, and some
 * kinds also write from offset 16. Ids, attribute bits and the first four bytes of each colour go
 * to fixed header offsets.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordEncoder extends RecordWriter4
{
  public RecordEncoder()
  {
    this.rowIndex = 463;
  }

  public void encode(ChartOwner chart)
    throws Exception
  {
    int kind = chart.getKind();
    int type = 0;

    byte[] colour = chart.getColor();
    byte[] fillColour = chart.getFillColor();

    String macro = chart.getMacro();

    // For example, with no colours and the macro "ab", the size is 42 + 2·2 + 4 = 50.
    int size = 42;

    if (colour != null)
    {
      size += colour.length;
    }
    if (fillColour != null)
    {
      size += fillColour.length;
    }

    if (macro != null)
    {
      size += macro.length() * 2 + 4;
    }
    else
    {
      // A missing macro still takes four bytes, which are filled with -1 further down.
      size += 4;
    }

    this.data = new byte[size];

    // Kinds not listed keep type 0 and subtype 0.
    switch (kind)
    {
      case 3:
      {
        type = 4;
        this.data[4] = 3;
        break;
      }


      case 6:
      {
        type = 2;
        this.data[4] = 7;
        break;
      }



      case 16:
      {
        // An unknown format falls back to the same subtype as format 0.
        int format = chart.getFormat();

        switch (format)
        {
          case 0:
          {
            type = 2;
            this.data[4] = 15;
            break;
          }



          case 1:
          {
            type = 2;
            this.data[4] = 17;
            break;
          }



          case 2:
          {
            type = 2;
            this.data[4] = 16;
            break;
          }



          case 3:
          {
            type = 2;
            this.data[4] = 18;
            break;
          }



          case 4:
          {
            type = 2;
            this.data[4] = 24;
            break;
          }



          case 5:
          {
            type = 2;
            this.data[4] = 19;
            break;
          }



          case 6:
          {
            type = 2;
            this.data[4] = 20;
            break;
          }



          case 7:
          {
            type = 2;
            this.data[4] = 21;
            break;
          }



          case 8:
          {
            type = 2;
            this.data[4] = 23;
            break;
          }



          case 9:
          {
            type = 2;
            this.data[4] = 22;
            break;
          }


          default:
          {
            type = 2;
            this.data[4] = 15;
            break;
          }
        }



        break;
      }



      case 1:
      {
        type = 2;
        this.data[4] = 0;
        break;
      }



      case 0:
      {
        type = 1;
        this.data[4] = 0;

        // Kind 0 also stores a style code from BitUtils at offset 16.
        this.data[16] = (byte)BitUtils.toCode(chart.getStyle());
        break;
      }



      case 13:
      {
        type = 2;
        this.data[4] = 10;
        break;
      }



      case 2:
      {
        type = 3;
        this.data[4] = 2;
        break;
      }


      // Kinds 8 to 11 share subtype 8 and differ only in byte 16, which runs 0 to 3.
      case 8:
      {
        type = 2;
        this.data[4] = 8;

        this.data[16] = 0;
        break;
      }



      case 9:
      {
        type = 2;
        this.data[4] = 8;

        this.data[16] = 1;
        break;
      }



      case 10:
      {
        type = 2;
        this.data[4] = 8;

        this.data[16] = 2;
        break;
      }



      case 11:
      {
        type = 2;
        this.data[4] = 8;

        this.data[16] = 3;
        break;
      }



      case 12:
      {
        type = 2;
        this.data[4] = 9;
        break;
      }



      case 7:
      {
        type = 2;
        this.data[4] = 27;
        break;
      }


      case 5:
      {
        type = 5;
        this.data[4] = 5;

        // Kind 5 needs getOptions to return an object here, since its code is read without a
        // check.
        this.data[16] = (byte)chart.getOptions().getCode();
        break;
      }



      case 14:
      {
        type = 2;
        this.data[4] = 11;
        break;
      }



      case 15:
      {
        type = 2;
        this.data[4] = 12;
        break;
      }



      case 4:
      {
        type = 6;
        this.data[4] = 4;
        break;
      }



      case 17:
      {
        type = 2;
        OutlineState outline = chart.getOutline();

        // The outline level takes four bytes at offset 16.
        System.arraycopy(ByteUtil.toBytes(outline.getLevel()), 0, this.data, 16, 4);

        boolean simple = outline.isVisible();
        boolean solid = outline.isManual();

        // visible with manual gives 29, visible alone 25, manual alone 30, and neither 26.
        if (simple)
        {
          if (solid)
          {
            this.data[4] = 29;
          }
          else
          {
            this.data[4] = 25;
          }

        }
        else if (solid)
        {
          this.data[4] = 30;
        }
        else
        {
          this.data[4] = 26;
        }

        break;
      }
    }



    // The type byte is written after the switch so every kind sets it in one place.
    this.data[0] = (byte)type;

    // The id goes at offset 8 and the parent id at 12, four bytes each.
    System.arraycopy(ByteUtil.toBytes(chart.getId()), 0, this.data, 8, 4);

    System.arraycopy(ByteUtil.toBytes(chart.getParentId()), 0, this.data, 12, 4);



    // selected is 0x2, locked 0x8 and hidden 0x10; selected and hidden together give 0x12.
    byte attrs = 0;

    if (chart.isSelected())
    {
      attrs = (byte)(attrs | 0x2);
    }
    if (chart.getOptions() != null && chart.getOptions().isLocked())
    {
      attrs = (byte)(attrs | 0x8);
    }

    if (chart.getOptions() != null && chart.getOptions().isHidden())
    {
      attrs = (byte)(attrs | 0x10);
    }

    this.data[28] = attrs;

    // Only the first four bytes go into the header, so each colour array must hold at least four.
    if (colour != null)
    {
      System.arraycopy(colour, 0, this.data, 30, 4);
    }

    if (fillColour != null)
    {
      System.arraycopy(fillColour, 0, this.data, 34, 4);
    }

    // The variable part starts right after the 42-byte header.
    int pos = 42;
    if (macro != null)
    {
      pos = BinaryRecords.writeString(this.data, pos, macro);
    }
    else
    {
      System.arraycopy(new byte[] { -1, -1, -1, -1 }, 0, this.data, pos, 4);

      pos += 4;
    }

    // The colour and then the fill colour are appended whole after the macro, matching the size
    // reserved above.
    if (colour != null)
    {
      System.arraycopy(colour, 0, this.data, pos, colour.length);

      pos += colour.length;
    }

    if (fillColour != null)
    {
      System.arraycopy(fillColour, 0, this.data, pos, fillColour.length);

      pos += fillColour.length;
    }
  }
}

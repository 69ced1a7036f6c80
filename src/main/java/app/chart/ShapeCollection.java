/*
 * Keeps the drawing shapes of one worksheet, chart or dialog container in an ordered list. As
 * shapes are created, copied and deleted, it keeps the owning worksheet's side registries in step:
 * charts, text objects, OLE objects, labels, sheet streams and chart objects. A shape whose
 * z-order is still 0 receives the next lastId and is registered with the ShapeStream before it is
 * appended. Shapes that carry image or OLE bytes go through writeShape instead, which returns
 * their index in the stream. Deletion cascades through group children and emptied parents,
 * renumbers sibling links and releases drawing images that no sheet of the workbook still
 * references. Row and column shifts and range copies move anchors and rewrite each shape's
 * embedded record bytes.
 */
package app.chart;

import app.imaging.io.ImageReader;
import app.util.collections.ListUtils;
import app.biff.util.io.SeekableInput;
import com.aspose.cells.CellsException;

import java.util.ArrayList;

public class ShapeCollection extends ColorModifierList<SheetShape>
{
	/**
	 * Owning workbook; copyShape compares it by reference with the source shape's workbook to
	 * detect cross-workbook copies.
	 */
	public Workbook4 workbooks;
	public Worksheet worksheet;
	/**
	 * Highest z-order handed out so far; it is incremented before use, so the first new shape in
	 * an empty collection gets 1, while 0 on a shape means it has no z-order yet.
	 */
	public int lastId;
	public ShapeStream shapeStream;
	/**
	 * Shared by reference with another collection in copyAllFrom rather than copied.
	 */
	public byte[] pictureData = null;
	/**
	 * Replaced by the source collection's list only when copyAllFrom decides it is cloning.
	 */
	public ArrayList cachedList = null;
	/**
	 * Owner of the shapes; its runtime type decides isChartSheet and isDialogSheet, and
	 * deleteShape updates worksheet registries only when it is a Worksheet.
	 */
	public Object container;

	public ShapeCollection(Workbook4 wb, Worksheet sheet, BinaryPart drawingCtx, Object cont, int id)
	{
		container = cont;
		this.workbooks = wb;
		this.worksheet = sheet;
		// An id of -1 asks the drawing context to resolve an existing stream for this collection;
		// any other id builds a new stream with that id.
		if (id == -1)
		{
			shapeStream = drawingCtx.resolve(this, drawingCtx);
		}
		else
		{
			shapeStream = new ShapeStream(this, drawingCtx, id);
		}

		// The counter starts at 0 on every construction; callers restoring saved shapes can raise
		// it through setLastId.
		lastId = 0;
	}

	/**
	 * Maps an auto shape type to the shape kind used elsewhere here: 1 gives 2, 3 gives 3, 19
	 * gives 4, and any other value, for example 5, gives 30.
	 */
	public static int getShapeKind(int autoShapeType)
	{
		switch (autoShapeType)
		{
			case 1:
				return 2;
			case 3:
				return 3;
			case 19:
				return 4;
			default:
				return 30;
		}
	}

	/**
	 * Only a shape whose z-order is still 0 receives a new z-order and has its bytes handed to the
	 * stream; a shape that already has a z-order is appended with result 0 and its data is not
	 * written. The returned value is the index that addImage reports.
	 */
	public int writeShape(SheetShape shape, byte[] data)
	{
		int index;
		if (shape.getZOrder() == 0)
		{
			++lastId;
			shape.setZOrder(lastId);
			index = shapeStream.addImage(shape, data);
		}
		else
		{
			index = 0;
		}
		// The shape is appended in both branches, so callers that use writeShape must not call
		// appendShape as well.
		ListUtils.addAndIndex(this.items, shape);
		return index;
	}

	public OleShape createOleShape(int row2, int column2, int dx2, int dy2, int top, int left, byte[] data)
	{
		// On a chart sheet nothing is created, counted or registered, and the caller receives
		// null.
		if (isChartSheet())
		{
			return null;
		}
		ShapeValidator.checkCell(row2, dx2);
		OleShape ole = new OleShape(this);		
		// With data, the image index from writeShape is stored and placement type 1 is set before
		// positioning, so setPositionAndSize sees the final placement type.
		if(data != null)
		{
			ole.setImageIndex(writeShape(ole, data));
			ole.getSheetData().getAnchor().setPlacementType(1);
			ole.setPositionAndSize(row2, column2, dx2, dy2, top, left);
		}
		else
		{
			writeShape(ole, null);	
		}
		// The workbook-wide counter is incremented before use, so each OLE shape built here or in
		// createShape type 24 takes the next value, starting at 1 on a fresh counter.
		getWorkbooks().oleIdCounter++;
		ole.setObjectId(getWorkbooks().oleIdCounter);
		this.worksheet.getOleObjects().add(ole);
		return ole;
	}

	/**
	 * The first argument selects the class for known types. Types 5, 6, 8 and 11 are also added to
	 * the matching worksheet list unless this is a chart sheet. Any unknown type falls back to the
	 * second argument, and GenericShape covers whatever that does not match either.
	 */
	public SheetShape createShape(int type, int shapetype)
	{
		SheetShape newShape = null;
		switch (type)
		{
			case 0:
				newShape = new GroupNode(this);
				break;
			case 1:
				newShape = new ChannelNode(this);
				break;
			case 2:
				newShape = new StageHandler(this);
				break;
			case 20:
				newShape = new RichStringRecord(this);
				break;
			case 5:
				// The chart shape belongs to a new ChartContainer; the container, not the shape,
				// is what goes into the worksheet's chart list.
				ChartContainer cht = new ChartContainer(this.getWorksheet());
				newShape = cht.getChartShape();
				if(!isChartSheet())
				{
					this.worksheet.getCharts().add(cht);
				}
				break;
			case 6:
				SheetStream cn = new SheetStream(this);
				newShape = cn;
				if (!isChartSheet())
				{
					getWorksheet().getSheetStreams().add(cn);
				}
				break;
			case 7:
				newShape = new TextBoxShape(this);
				break;
			case 8:
				TextObject tobj = new TextObject(this);
				newShape = tobj;
				if(!isChartSheet())
				{
					this.worksheet.getTextObjects().add(tobj);
				}
				break;
			
			case 11:
				LabelShape2 lbl = new LabelShape2(this);
				newShape = lbl;
				if(!isChartSheet())
				{
					getWorksheet().getLabels().add(lbl);
				}
				break;
			case 12:
				newShape = new PictureShape(this);
				break;
			case 14:
				newShape = new SmartArtShape(this);
				break;
			case 15:
				newShape = new FormControlShape(this);
				break;
			case 16:
				newShape = new ButtonShape(this);
				break;
			case 17:
				newShape = new ComboBoxShape(this);
				break;
			case 18:
				newShape = new ScrollBarShape(this);
				break;
			case 19:
				newShape = new ShapeSelector(this);
				break;
			case 3:
				newShape = new StyleRecord(this);
				break;
			case 4:
				newShape = new CollectionHelper(this);
				break;
			case 24:

				// Unlike types 5, 6, 8 and 11, this branch adds to the OLE list without checking
				// isChartSheet.
				OleShape ole = new OleShape(this);
				newShape = ole;
				getWorkbooks().oleIdCounter++;
				ole.setObjectId(getWorkbooks().oleIdCounter);
				this.worksheet.getOleObjects().add(ole);
				break;					
			default:
			{
				switch (shapetype)
				{
					case 20:
						newShape = new ChannelNode(this);
						break;
					case 19:
						newShape = new CollectionHelper(this);
						break;
					case 3:
						newShape = new StyleRecord(this);
						break;
					case 1:
						newShape = new StageHandler(this);
						break;
					case 4095:
						newShape = new GenericShape(this, shapetype);
						break;
					default:
						newShape = new GenericShape(this, shapetype);
						break;
				}
				break;
			}

		}
		// The new shape starts with no cell format, text model or cached context.
		// decrementLinkIndex, isLinkedAt, refreshShapeLinks and resetShapes treat these nulls as
		// absent.
		newShape.cellFormat = null;
		newShape.textModel = null;
		newShape.contextCache = null;
		appendShape(newShape);
		return newShape;
	}

	/**
	 * Example: with lastId at 4, a shape with z-order 0 becomes 5 and is registered with the
	 * stream. A shape that already has a z-order, such as one whose id was preserved during a
	 * copy, keeps it and is not registered again.
	 */
	public void appendShape(SheetShape shape)
	{
		if (shape.getZOrder() == 0)
		{
			++lastId;
			shape.setZOrder(lastId);
			shapeStream.register(shape);
		}
		ListUtils.addAndIndex(this.items, shape);
	}

	public SheetShape createTypedShape(int shapetype, int row1, int col1, int dx1, int dy1, int row2, int col2)
	{
		SheetShape newShape = null;
		// The case values are auto shape types, matching getShapeKind: 1, 3 and 19 map to kinds 2,
		// 3 and 4, which are the StageHandler, StyleRecord and CollectionHelper classes built by
		// the add helpers.
		switch (shapetype)
		{
			case 1:
				newShape = addArc(row1, col1, dx1, dy1, row2, col2);
				break;
			case 3:
				newShape = addRectangle(row1, col1, dx1, dy1, row2, col2);
				break;		
			case 19:
				newShape = addFrame(row1, col1, dx1, dy1, row2, col2);
				break;			
			default:
			{
				newShape = new GenericShape(this, shapetype);
				newShape.setPositionAndSize(row1, col1, dx1, dy1, row2, col2);
				appendShape(newShape);
				break;
			}

		}
		return newShape;
	}

	/**
	 * Builds a shape of the same class as the source, copies its content and appends it here. Some
	 * cases append before copyFrom and others after, which decides whether the new shape already
	 * holds its z-order during the copy. Group copies recurse with the new group as the target, so
	 * every child is both appended to this collection and attached to the copy.
	 */
	public SheetShape copyShape(SheetShape source, GroupNode targetGroup, CopyOptions options) throws Exception
	{
		SheetShape newShape = null;
		switch (source.getShapeType())
		{
			case 0:
			{
				GroupNode gp = new GroupNode(this);
				newShape = gp;
				appendShape(newShape);
				GroupNode p = (GroupNode) source;
				gp.copyFrom(p, options);
				SheetShape[] shs = p.getChildArray();
				// A group with no children still gets clearChildren, so the copy ends with an
				// empty child list.
				if (shs != null && shs.length != 0)
				{
					for (SheetShape sheetBaseShape : shs)
					{
						copyShape(sheetBaseShape, gp, options);
					}
				}
				else
				{
					gp.clearChildren();
				}
				break;
			}
			case 1:
			{
				ChannelNode cn = new ChannelNode(this);
				newShape = cn;
				cn.process((ChannelNode) source, options);
				appendShape(newShape);
				break;
			}
			case 2:
			{

				StageHandler lsp = new StageHandler(this);
				newShape = lsp;
				lsp.process((StageHandler) source, options);
				appendShape(newShape);
				break;
			}
			case 3:
			{
				StyleRecord rect = new StyleRecord(this);
				newShape = rect;
				newShape.copyFrom((StyleRecord) source, options);
				appendShape(newShape);
				break;
			}
			case 4:
			{
				CollectionHelper gparts = new CollectionHelper(this);
				newShape = gparts;
				newShape.copyFrom((CollectionHelper) source, options);
				appendShape(newShape);
				break;
			}
			case 5:
			{
				ChartContainer cht = new ChartContainer(this.worksheet);
				cht.getChartShape().copyFrom((ChartHostShape) source, options);
				newShape = cht.getChartShape();
				appendShape(cht.getChartShape());
				if( !isChartSheet())
				{
					// The chart is registered on the worksheet looked up through the workbook by
					// this sheet's index, rather than through the worksheet field directly.
					this.workbooks.get(this.worksheet.getIndex()).getCharts().add(cht);
				}
				break;
			}
			case 6:
			{
				SheetStream cn = (SheetStream) source;
				SheetStream ncn = new SheetStream(this);
				newShape = ncn;
				appendShape(newShape);
				newShape.copyFrom(cn, options);				
				if (!isChartSheet())
				{
					this.workbooks.get(this.worksheet.getIndex()).getSheetStreams().add(ncn);			
				}
				break;
			}
			case 7:
			{
				TextBoxShape tsource = (TextBoxShape) source;
				TextBoxShape tb = new TextBoxShape(this);
				newShape = tb;
				appendShape(newShape);
				tb.copyFrom(tsource, options);
				break;
			}
			case 8:
			{
				TextObject srt = (TextObject) source;
				TextObject nrstr = new TextObject(this);
				newShape = nrstr;
				appendShape(newShape);
				nrstr.copyFrom(srt, options);
				if(!isChartSheet())
				{
					this.workbooks.get(this.worksheet.getIndex()).getTextObjects().add(nrstr);
				}
				break;
			}
			case 9:
				PolygonShape3 pd = (PolygonShape3)source;
				PolygonShape3 pn = new PolygonShape3(this);
				newShape = pn;
				newShape.copyFrom(pd, options);
				appendShape(newShape);
				break;
			case 11:
			{
				LabelShape2 lbl = (LabelShape2) source;
				LabelShape2 nlbl = new LabelShape2(this);
				newShape = nlbl;
				appendShape(newShape);
				nlbl.copyFrom(lbl, options);						
				if (!isChartSheet())
				{
					this.workbooks.get(this.worksheet.getIndex()).getLabels().add(nlbl);
				}
				break;
			}
			case 12:
			{
				PictureShape pshp = (PictureShape) source;
				PictureShape np = new PictureShape(this);
				newShape = np;
				appendShape(newShape);
				np.copyFrom(pshp, options);
				break;
			}
			case 14:
				
				SmartArtShape sm = (SmartArtShape) source;
				SmartArtShape tsm = new SmartArtShape(this);
				newShape = tsm;
				appendShape(newShape);
				newShape.copyFrom(sm, options);
				break;
			
			case 16:
			{
				ButtonShape tsource = (ButtonShape) source;
				ButtonShape btn = new ButtonShape(this);
				newShape = btn;
				appendShape(newShape);
				btn.copyFrom(tsource, options);
				break;
			}
			case 17:
			{
				ComboBoxShape tsource = (ComboBoxShape) source;
				ComboBoxShape tc = new ComboBoxShape(this);
				newShape = tc;
				appendShape(newShape);
				tc.copyFrom(tsource, options);
				break;
			}
			case 18:
			{
				ScrollBarShape tsource = (ScrollBarShape) source;
				ScrollBarShape sb = new ScrollBarShape(this);
				newShape = sb;
				appendShape(newShape);
				sb.copyFrom(tsource, options);
				break;
			}
			case 19:
			{
				ShapeSelector list = (ShapeSelector) source;
				ShapeSelector nl = new ShapeSelector(this);
				newShape = nl;
				appendShape(newShape);
				nl.copyFrom(list, options);
				break;
			}
			case 20:
			{
				RichStringRecord rsource = (RichStringRecord) source;
				RichStringRecord nr= new RichStringRecord(this);
				newShape = nr;
				appendShape(newShape);
				nr.copyFrom(rsource, options);
				break;
			}					
			case 24:
			{
				OleShape oleShape = (OleShape) source;
				OleShape ole = new OleShape(this);
				newShape = ole;
				ole.copyFrom(oleShape, options);
				appendShape(newShape);
				if (!isChartSheet())
				{
					this.workbooks.get(this.worksheet.getIndex()).getOleObjects().add(ole);
				}
				break;
			}
			case 25:
			{
				ChartObjectShape csource = (ChartObjectShape) source;
				ChartObject sco = csource.getChartObject();
				// The new chart object is created against this worksheet's chart objects at the
				// source object's row and column before its shape receives the copy.
				ChartObject nco = new ChartObject(getWorksheet().getChartObjects(), sco.getRow(), sco.getColumn());
				nco.getShape().copyFrom(csource, options);
				newShape = nco.getShape();
				appendShape(nco.getShape());
				if (!isChartSheet())
				{
					this.workbooks.get(this.worksheet.getIndex()).getChartObjects().add(nco);
				}
				break;
			}
			case 30:
				GenericShape spl = (GenericShape) source;
				GenericShape nspl = new GenericShape(this);
				newShape = nspl;
				newShape.copyFrom(spl, options);
				appendShape(newShape);
				break;
			case 31:
			// Types 31 and 32 are not copied: the method returns null before any append, id fixup
			// or group attachment.
			case 32:
				return null;
			case 33:
			{
				OvalShape osh = (OvalShape) source;
				OvalShape noo = new OvalShape(this);
				newShape = noo;
				appendShape(newShape);
				noo.copyFrom(osh, options);
				break;
			}	
			case 34:
			{
				CustomXmlPart ither = (CustomXmlPart) source;
				CustomXmlPart sha = new CustomXmlPart(this);
				newShape = sha;
				appendShape(newShape);
				sha.copyFrom(ither, options);
				break;
			}

			default:
			{
				newShape = new SheetShape(this, source.getShapeType(), this);
				newShape.copyFrom(source, options);
				appendShape(newShape);
				break;
			}
		}
		// When copying across workbooks, the property table of the copy is dropped unless ids are
		// to be preserved.
		if (getWorkbooks() != source.getWorkbook() && newShape.getProperties() != null)
		{
			if (!options.isPreserveIds())
				newShape.getProperties().properties = null;
		}

		// When ids are preserved across workbooks, the copy takes the source's z-order and lastId
		// is raised to it. Example: source z-order 40 with lastId 7 gives a copy numbered 40 and
		// lastId 40, so the next new shape gets 41.
		if (getWorkbooks() != source.getWorkbook() && (options.isPreserveIds()))
		{
			if (source.getZOrder() != newShape.getZOrder())
			{
				newShape.setZOrder(source.getZOrder());
				if (lastId < newShape.getZOrder())
				{
					lastId = newShape.getZOrder();
				}
			}
		}
		// The copy joins the target group only after all id fixups, so the group sees its final
		// z-order.
		if (targetGroup != null)
			targetGroup.addChild(newShape);
		return newShape;
	}

	public SheetShape createShapeByType(int shapetype, int row1, int col1, int offy1, int row2, int col2)
	{
		// Same as createShapeFromData with no bytes, so only the OLE case still goes through
		// writeShape.
		return createShapeFromData(shapetype, row1, col1, offy1, row2, col2, null);
	}

	public SheetShape createShapeFromData(int shapetype, int row1, int col1, int offy1, int row2, int col2, byte[] data)
	{
		SheetShape newShape = null;
		// shapes written together with their data are already in the list
		boolean added = false;
		// Only the listed types produce a shape; any other value leaves newShape null, so nothing
		// is appended and null is returned.
		switch (shapetype)
		{
			case 0:
				newShape = new GroupNode(this);
				break;
			case 1:
				newShape = new ChannelNode(this);
				break;
			case 2:
				newShape = new StageHandler(this);
				break;
			case 3:
				newShape = new StyleRecord(this);
				break;
			case 4:
				newShape = new CollectionHelper(this);
				break;
			case 6:
				newShape = new SheetStream(this);
				break;
			case 7:
				newShape = new TextBoxShape(this);
				break;
			case 8:
				TextObject tobj = new TextObject(this);
				newShape = tobj;
				if(data != null)
				{					
					// The text object is written with its bytes only when data is present;
					// otherwise it falls through to the normal appendShape below.
					tobj.applyDefaultStyle(writeShape(newShape, data));
					added = true;
				}				
				break;
			case 11:
				newShape = new LabelShape2(this);			
				break;
			case 29:
				newShape = new SheetShape(this, 29, this);
				break;
			case 12:
				newShape = new PictureShape(this);
				break;
			case 14:
				newShape = new SmartArtShape(this);
				break;
			case 16:
				newShape = new ButtonShape(this);
				break;
			case 17:
				newShape = new ComboBoxShape(this);
				break;
			case 18:
				newShape = new ScrollBarShape(this);
				break;
			case 19:
				newShape = new ShapeSelector(this);
				break;
			case 20:
				newShape = new RichStringRecord(this);
				break;
			case 24:
			{
				OleShape ole = new OleShape(this);
				newShape = ole;
				// OLE shapes always go through writeShape, even when data is null, and the result
				// becomes their image index.
				ole.setImageIndex(writeShape(newShape, data));
				added = true;
				break;
			}
			default:
			{
				break;
			}
		}
		if (newShape != null)
		{
			if (!added)
			{
				appendShape(newShape);
			}
			// The last two values are differences of the inputs. Example: row1 2, col1 3, offy1 0,
			// row2 10 and col2 40 give setPosition(2, 3, 0, 7, 40).
			newShape.setPosition( row1, col1, offy1, row2 - col1, col2 - offy1);
		}
		return newShape;
	}

	public TextObject createPicture(int column, int row, SeekableInput file, int scaleWidth, int scaleHeight)
	{
		// Scales are percentages and must be positive; zero or a negative value throws
		// CellsException with code 6 before anything is read or created.
		if (scaleWidth <= 0 || scaleHeight <= 0)
		{
			throw new CellsException(6, "Scale of image should be larger than 0.");
		}
		ShapeValidator.checkCell(column, row);
		TextObject img = new TextObject(this);
		// The image bytes are read fully and written through writeShape, which assigns the z-order
		// and appends the text object.
		byte[] deln = ImageReader.readBytes(file, false);
		img.applyDefaultStyle(writeShape(img, deln));
		FilterSource ic = img.getLinkedEntry();
		int height = 0;
		int width = 0;
		// Size is the linked image size times percent, rounded half up. Example: width 200 at 50
		// gives 100.0 + 0.5, stored as 100; height 75 at 33 gives 24.75 + 0.5, stored as 25.
		// Without a linked entry both stay 0.
		if (ic != null)
		{
			double ss = ic.width * scaleWidth / 100.0F;
			width = (int) (ss + 0.5);
			ss = ic.height * scaleHeight / 100.0F;
			height = (int) (ss + 0.5);
		}
		img.setPositionAndSize(column, 0, row, 0, height, width);
		this.worksheet.getTextObjects().add(img);
		return img;
	}

	/**
	 * All children are flagged as grouped in a first pass before any is moved. The second pass
	 * then moves each child by the group's left and top offset and attaches it. Example: group
	 * offset (10, 20) and a child at (5, 7) give (15, 27), with width and height kept.
	 */
	public void addToGroup(GroupNode group, SheetShape[] cols)
	{
		for (int k = 0; k < cols.length; k++)
		{
			SheetShape child =  cols[k];
			child.getSheetData().getGroupInfo().setGrouped(true);
		}
		int i = group.getOffset().left;
		int j = group.getOffset().top;

		for (int k = 0; k < cols.length; k++)
		{
			SheetShape child =  cols[k];
			double[] va = child.getSizeAndPosition();
			child.setRect(0, false, va[0] + i, va[1] + j, va[2], va[3]);
			group.addChild(child);
		}
	}

	/**
	 * The id is a z-order, not a list index. Only the first match is deleted, and an id with no
	 * match does nothing.
	 */
	public void removeById(int id)
	{
		for (SheetShape shape : this)
		{
			if (shape.getZOrder() == id)
			{
				deleteShape(shape);
				// Stopping right after deleteShape avoids continuing to iterate a list that
				// deleteShape has just modified.
				break;
			}
		}
	}
	
	public void deleteGuarded(SheetShape shape)
	{
		// Child shapes throw and chart object shapes are skipped; everything else is fully
		// deleted.
		deleteUngrouped(shape);
	}
	
	

	public StageHandler addArc(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		StageHandler ar = new StageHandler(this);
		ar.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(ar);
		return ar;
	}

	/**
	 * The argument is a list position, not a z-order, and the deletion is full, including
	 * registries and links.
	 */
	public void removeShapeAt(int id)
	{
		deleteShape(get(id));
	}

	/**
	 * Removes from the list only: no group, link, registry or drawing updates happen, unlike
	 * deleteShape.
	 */
	public void removeFromList(SheetShape shape)
	{
		items.remove(shape);
	}

	public void visitShapes(ShapeWalker walker)
	{
		// An empty collection returns before any walker call is made.
		if (getCount() < 1)
		{
			return;
		}
		for (SheetShape shape : this)
		{
			// enter(3) is called only for chart shapes because of the short-circuit. When it
			// returns false, the chart shape is handled by the generic branch below. When it
			// returns true, the chart is visited and enter(4) closes the section.
			if (shape.getShapeType() == 5 && walker.enter(3))
			{
				ChartHostShape cs = (ChartHostShape) shape;
				cs.getChart().visit(walker);
				if (walker.isStopped())
				{
					return;
				}
				walker.enter(4);
			}
			else
			{
				if (shape.getProperties() != null)
				{
					shape.getProperties().visit(walker);
					if(walker.isStopped())
					{
						return;
					}
				}
				byte[] rs = shape.drawingData;
				if (rs != null)
				{
					// When process returns true, the walker's result replaces the shape's bytes;
					// the same rule applies to the image and OLE bytes below.
					if (walker.process(shape, rs, 0, rs.length))
					{
						rs = walker.getResult();
						shape.drawingData = rs;
					}
					if (walker.isStopped())
					{
						return;
					}
				}
				rs = shape.imageBytes;
				if (rs != null)
				{
					if (walker.process(shape, rs, 0, rs.length))
					{
						rs = walker.getResult();
						shape.imageBytes = rs;
					}
					if (walker.isStopped())
					{
						return;
					}
				}				
				rs = shape.oleBytes;
				if (rs != null)
				{
					if (walker.process(shape, rs, 0, rs.length))
					{
						rs = walker.getResult();
						shape.oleBytes = rs;
					}
				}
			}		
		}
	}

	public Worksheet getWorksheet()
	{
		return worksheet;
	}

	/**
	 * Called once a drawing image entry has been removed, so that every link pointing past it
	 * moves down by one.
	 */
	public void updateLinksOnDelete(int deletedIndex)
	{
		for (SheetShape shape : this)
		{
			int type = shape.getShapeType();
			if (type != 5)
			{
				// For types 8, 24 and 30, property 16644 holds a 1-based image link where 0 means
				// none. Only links above the deleted one shift: with 3 deleted, 5 becomes 4 and 3
				// stays 3.
				if (type == 8 || type == 24 || type == 30)
				{
					int linkIndex = shape.getSheetData().getPropertyTable().getInt(16644, 0);
					if (linkIndex != 0 && linkIndex > deletedIndex)
					{
						ShapeProperties props = shape.getSheetData().getPropertyTable();
						props.setProperty(16644, 0, linkIndex - 1);
					}
				}
				decrementLinkIndex(deletedIndex, shape);
			}
			else
			{
				ChartHostShape chart = (ChartHostShape) shape;
				// Chart shapes delegate the renumbering to their chart and skip the picture-fill
				// adjustment.
				chart.getChart().onLinkDeleted(deletedIndex);
			}
		}
	}

	/**
	 * Decrements the shape's linked record index when it is set and not before the deleted index.
	 */
	public final void decrementLinkIndex(int deletedIndex, SheetShape shape)
	{
		// Only shapes whose cell format row data has type 4 carry a picture-fill record link; for
		// all others this returns without change.
		if (shape.cellFormat == null || shape.cellFormat.rowData == null || shape.cellFormat.rowData.getType() != 4)
		{			
			return;
		}
		CellStyle2 linkProp = shape.getShapeFormatter().getPictureFill();
		// recordId is 0-based while deletedIndex is 1-based. Example with deletedIndex 3: recordId
		// 1 is left alone, while 2 becomes 1 and 4 becomes 3.
		if (linkProp.recordId == -1 || (linkProp.recordId + 1) < deletedIndex)
		{
			return;
		}
		linkProp.recordId--;
	}

	/**
	 * Compares the 0-based picture-fill recordId against a 1-based link id, so recordId 2 matches
	 * linkId 3. Shapes without a type 4 row data never match.
	 */
	public boolean isLinkedAt(int linkId, SheetShape shape)
	{
		if (shape.cellFormat != null && shape.cellFormat.rowData != null && shape.cellFormat.rowData.getType() == 4)
		{
			CellStyle2 linkProp = shape.getShapeFormatter().getPictureFill();
			if (linkProp.recordId + 1 == linkId)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true at the first reference found, whether it comes from a chart, from property
	 * 16644 on types 8, 24 or 30, or from a picture fill. A linkId of 0 can never match through
	 * the property, because 0 there means no link.
	 */
	public boolean isReferenced(int linkId)
	{
		for (SheetShape shape : this)
		{
			int type = shape.getShapeType();
			if (type == 5)
			{
				ChartHostShape charShape = (ChartHostShape) shape;
				if (charShape.getChart().isLinkedTo(linkId))
				{
					return true;
				}
			}
			else
			{
				if (type == 8 || type == 24 || type == 30)
				{
					int linkIndex = shape.getSheetData().getPropertyTable().getInt(16644, 0);
					if (linkIndex != 0 && linkIndex == linkId)
					{
						return true;
					}
					if (isLinkedAt(linkId, shape))
					{
						return true;
					}
				}
				else
				{
					if (isLinkedAt(linkId, shape))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A count of 0 returns before anything is touched. Chart objects and charts are shifted first,
	 * then every shape's drawing and image bytes are rewritten across their full length. Child
	 * shapes have their bytes rewritten but are not shifted themselves, and only top-level shapes
	 * receive shiftColumns.
	 */
	public void eraseRegion(int row, int count, Worksheet sheet, boolean isRow)
	{
		if (count == 0)
		{
			return;
		}
		if (getWorksheet().getChartObjects().getCount() != 0)
		{
			getWorksheet().getChartObjects().shiftColumns(row, count);
		}
		if (getWorksheet().getCharts().getCount() != 0)
		{
			getWorksheet().getCharts().shiftColumns(row, count, sheet, isRow);
		}
		for (SheetShape shape : this)
		{
			if (shape.drawingData != null)
			{
				FormatDispatcher.writeRecordAlt(sheet, isRow, row, count, 0, 0, 0, shape.drawingData.length - 1, shape.drawingData);
			}
			if (shape.imageBytes != null)
			{
				FormatDispatcher.writeRecordAlt(sheet, isRow, row, count, 0, 0, 0, shape.imageBytes.length - 1, shape.imageBytes);
			}
			if (shape.isChildShape())
			{
				continue;
			}
			shape.shiftColumns(row, count, sheet, isRow);
		}
	}

	public boolean isDialogSheet()
	{
		// False when container is null or of any other type.
		return container instanceof DialogSheet;
	}

	public boolean isChartSheet()
	{
		return container instanceof ChartContainer;
	}

	public ChannelNode addLine(int row1, int col1, int row2, int col2, int row3, int col3)
	{
		ChannelNode line = new ChannelNode(this);
		line.setPositionAndSize(row1, col1, row2, col2, row3, col3);
		appendShape(line);
		return line;
	}

	/**
	 * Returns the same stream as getStream.
	 */
	public ShapeStream getShapeStream()
	{
		return shapeStream;
	}

	public ShapeStream getStream()
	{
		return shapeStream;
	}

	/**
	 * linkInfo holds list positions of other shapes in its left and right fields. A link to the
	 * removed position becomes -1 and later positions move down one. Example with idx 2: left 2
	 * becomes -1, left 5 becomes 4, right 1 stays. deleteShape calls this just before removing the
	 * shape from items.
	 */
	public final void shiftLinks(SheetShape c)
	{
		int idx = c.getIndexInList();
		for (SheetShape value : this)
		{
			Rect2 buttonInfo = value.linkInfo;
			if (buttonInfo != null)
			{
				if (buttonInfo.left == idx)
				{
					buttonInfo.left = -1;
				}
				else if (buttonInfo.left > idx)
				{
					buttonInfo.left = buttonInfo.left - 1;
				}
				if (buttonInfo.right == idx)
				{
					buttonInfo.right = -1;
				}
				else if (buttonInfo.right > idx)
				{
					buttonInfo.right = buttonInfo.right - 1;
				}
			}
		}
	}

	public void setCachedList(ArrayList cachedList)
	{
		this.cachedList = cachedList;
	}

	public void deleteShape(SheetShape shape)
	{
		// For a placeholder, the shape is treated as a group and each child is deleted first,
		// recursively.
		if (shape.isPlaceholder())
		{
			SheetShape[] shs = ((GroupNode) shape).getChildArray();
			if (shs != null && shs.length != 0)
			{
				for (SheetShape c : shs)
				{
					deleteShape(c);
				}
			}
		}
		if (shape.isChildShape())
		{
			// The child is removed from its parent's list by identity, not by equals, and only the
			// first occurrence is removed.
			GroupNode parent = shape.getParentShape();
			if (parent.getChildren() != null)
			{
				for (int i = 0; i < parent.getChildren().size(); i++)
				{
					if (parent.getChildren().get(i) == shape)
					{
						parent.getChildren().remove(i);
						break;
					}
				}
			}
		}
		shiftLinks(shape);
		items.remove(shape);

		// Registry cleanup runs only when the container is a Worksheet. For chart or dialog
		// containers only the list, links and groups are updated.
		if (this.container instanceof Worksheet)
		{
			switch (shape.getShapeType())
			{
				case 5:
					this.worksheet.getCharts().remove(((ChartHostShape) shape).getChart());
					break;
				case 8:
					TextObject imgShape = (TextObject) shape;
					this.worksheet.getTextObjects().remove(imgShape);
					// The text object's image link is released after the shape has left items and
					// the text-object list, so hasLinkTo does not count the deleted shape's own
					// reference.
					removeFromDrawing(imgShape.getLinkIndex());
					break;
				case 24:
					this.worksheet.getOleObjects().remove((OleShape) shape);
					break;				
				case 11:
					this.worksheet.getLabels().remove((LabelShape2)shape);
					break;
				case 6:
					this.worksheet.getSheetStreams().remove((SheetStream)shape);
					break;
				case 20:
					// Type 20 has no registry list; instead the stream's counter is lowered by
					// one.
					getShapeStream().getCounter().setValue(getShapeStream().getCounter().getValue() - 1);
					break;
				case 25:
					ChartObjectShape chartobj = (ChartObjectShape) shape;
					this.worksheet.getChartObjects().remove(chartobj.getChartObject());
					break;
			}
		}
		if (shape.isChildShape())
		{
			GroupNode parent = shape.getParentShape();
			// A parent left with no children is deleted too, which can cascade upward through
			// nested groups.
			if (parent.getChildren() == null || parent.getChildren().size() == 0)
			{
				deleteShape(parent);
			}
		}
	}

	public void deleteUngrouped(SheetShape shape)
	{
		if (shape.isChildShape())
		{
			// Grouped shapes must be ungrouped before deletion; this throws CellsException with
			// code 7.
			throw new CellsException(7, "The grouped shape could not be deleted, Please ungroup shapes first.");
		}
		// Chart object shapes are left in place without error.
		if (shape.getShapeType() == 25)
		{
			return;
		}
		deleteShape(shape);
	}

	public void refreshShapeLinks()
	{
		for (SheetShape shape : this)
		{
			RichTextDocument context = shape.textModel;
			if (context != null)
			{
				// A cached context key is interned into the workbook string table only when its
				// text model is shared by more than one reference; the text is refreshed in every
				// case.
				if (shape.contextCache != null && context.getReferenceCount() > 1)
				{
					getWorkbooks().getStringTable().intern(shape.contextCache.getKey());
				}
				ShapeHelper.refreshText(getWorkbooks(), shape.getTextModel(), 0);
			}
			// Chart shapes also update their references against the workbook's string table.
			if (shape.getShapeType() == 5)
			{
				ChartHostShape shapeChart = (ChartHostShape) shape;
				shapeChart.getChart().updateReferences(getWorkbooks().getStringTable());
			}
		}
	}

	public void resetShapes()
	{
		for (SheetShape shape : this)
		{
			RichTextDocument context = shape.textModel;
			if (context != null)
			{
				// Text models are normalized here instead of refreshed, and no string interning
				// takes place.
				context.normalizeRuns();
			}
			if (shape.getShapeType() == 5)
			{
				ChartHostShape shapeChart = (ChartHostShape) shape;
				shapeChart.getChart().updateReferences(getWorkbooks().getStringTable());
			}
		}
	}

	public void dropAt(int id)
	{
		// Removes by list position only, with no deletion side effects.
		items.remove(id);
	}

	public CollectionHelper addFrame(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		CollectionHelper gp = new CollectionHelper(this);
		gp.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(gp);
		return gp;
	}

	public SheetStream addConnector(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		SheetStream cn = new SheetStream(this);
		cn.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(cn);
		// Connectors are added to the worksheet's sheet streams except on chart sheets; the shape
		// itself is appended in both cases.
		if( !isChartSheet())
		{						
			this.worksheet.getSheetStreams().add(cn);			
		}
		return cn;
	}

	public TextBoxShape addTextBox(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		TextBoxShape tb = new TextBoxShape(this);
		tb.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(tb);
		return tb;
	}
	
	public SmartArtShape addSmartArt(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		SmartArtShape smart = new SmartArtShape(this);
		smart.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(smart);
		return smart;
	}
	
	public PictureShape addFreeform(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		PictureShape shape = new PictureShape(this);
		shape.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(shape);
		return shape;
	}
	
	public LabelShape2 addLabel(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		// Labels, buttons and combo boxes return null on chart sheets, while the other add helpers
		// here create the shape regardless.
		if (isChartSheet())
		{
			return null;
		}
		LabelShape2 lbl = new LabelShape2(this);
		lbl.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(lbl);		
		this.worksheet.getLabels().add(lbl);
		return lbl;
	}
	
	public ButtonShape addButton(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		if (isChartSheet())
		{
			return null;
		}
		ButtonShape btn = new ButtonShape(this);
		btn.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(btn);
		return btn;
	}
	
	public ScrollBarShape addScrollBar(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		ScrollBarShape sb = new ScrollBarShape(this);
		sb.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(sb);
		return sb;
	}
	
	public ComboBoxShape addComboBox(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		if (isChartSheet())
		{
			return null;
		}
		ComboBoxShape c = new ComboBoxShape(this);
		c.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(c);
		return c;
	}

	public RichStringRecord addGroupBox(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		RichStringRecord nr = new RichStringRecord(this);
		nr.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(nr);
		return nr;
	}
	
	public ShapeSelector addControl(int top, int bottom, int row1, int col1, int row2, int col2) throws Exception
	{
		ShapeSelector list = new ShapeSelector(this);
		// Placement type 1 is set before positioning, and the font size 8, font name and shrink
		// setting are applied before the shape is appended.
		list.getSheetData().getAnchor().setPlacementType(1);
		list.setPositionAndSize(top, bottom, row1, col1, row2, col2);       
		list.getTextModel().getFont().setSize(8);
		list.getTextModel().getFont().setFontName("Tahoma", false, 0);
		list.getTextModel().getStyleData().setShrink(true);
        appendShape(list);
		return list;
	}

	public boolean hasControl()
	{
		for (SheetShape shape : this)
		{
			// True as soon as one type 19 shape is found; an empty collection gives false.
			if (shape.getShapeType() == 19)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeAt(int index)
	{
		// Overrides list removal so that removing by index performs the full deleteShape cleanup.
		deleteShape(get(index));
	}

	@Override
	public SheetShape get(int index)
	{
		return items.get(index);
	}

	@Override
	public void clear()
	{
		// On a non-chart sheet, the chart, text object, sheet stream, label and chart object
		// registries are emptied wholesale. OLE objects are removed one by one, and only for OLE
		// shapes held in this collection. lastId and the stream are not reset.
		if (!isChartSheet())
		{
			getWorksheet().getCharts().clear();
			getWorksheet().getTextObjects().clear();
			getWorksheet().getSheetStreams().clear();
			getWorksheet().getLabels().clear();
			getWorksheet().getChartObjects().removeAll();
			for (SheetShape shape : this)
			{
				if (shape.getShapeType() == 24)
				{
					getWorksheet().getOleObjects().remove((OleShape) shape);
				}
			}
		}
		items.clear();
	}

	public Workbook4 getWorkbooks()
	{
		return workbooks;
	}

	public void removeFromDrawing(int index)
	{
		// Index 0 means no image link, so nothing is released.
		if (index == 0)
		{
			return;
		}
		// The index is 1-based. If any shape on any sheet still uses it, the slot's usage is set
		// to -1 and later indexes stay valid. Otherwise the slot is removed and every link above
		// it shifts down. Example: releasing unused image 3 removes slot 2 and turns link 5 into 4
		// everywhere.
		if (hasLinkTo(index))
		{
			shapeStream.getDrawingContext().getImages().setUsage(index - 1, -1);
		}
		else
		{
			shapeStream.getDrawingContext().getImages().removeAt(index - 1);
			adjustLinks(index);
		}
	}

	public void adjustLinks(int deletedIndex)
    {
        for (int i1 = 0; i1 < getWorkbooks().getCount(); i1++)
        {
            Worksheet sheet = getWorkbooks().get(i1);
            // Sheets without a drawing part or without shapes are skipped; the same filter is used
            // in hasLinkTo.
            if (sheet.getDrawingPart() != null)
            {
                if (sheet.getShapes().getCount() > 0)
                {
                    sheet.getShapes().updateLinksOnDelete(deletedIndex);
                }
            }
        }
    }

	public boolean hasLinkTo(int linkIndex)
    {
        for (int i1 = 0; i1 < getWorkbooks().getCount(); i1++)
        {
            Worksheet sheet = getWorkbooks().get(i1);
            if (sheet.getDrawingPart() != null)
            {
                if (sheet.getShapes().getCount() > 0)
                {
                    if (sheet.getShapes().isReferenced(linkIndex))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	public Object getContainer()
	{
		return container;
	}

	public BinaryPart getDrawingContext()
	{
		return shapeStream.getDrawingContext();
	}

	public StyleRecord addRectangle(int top, int bottom, int row1, int col1, int row2, int col2)
	{
		StyleRecord rect = new StyleRecord(this);
		rect.setPositionAndSize(top, bottom, row1, col1, row2, col2);
		appendShape(rect);
		return rect;
	}

	/**
	 * Inserts at the given position, or appends when the position is at or past the end. No
	 * z-order is assigned and nothing is registered with the stream, unlike appendShape.
	 */
	public void insertShape(int id, SheetShape shape)
	{
		if (id >= getCount())
		{
			ListUtils.addAndIndex(this.items, shape);
		}
		else
		{
			items.add(id, shape);
		}
	}

	public void copyRange(ShapeCollection source, int srcT, int dst, int size, CopyOptions option) throws Exception
	{
		// Copying a collection onto itself at the same row does nothing.
		if (srcT == dst && source == this)
		{
			return;
		}
		// endRow is inclusive. Example: srcT 5 and size 3 cover rows 5 to 7, and dst 20 gives diff
		// 15.
		int endRow = srcT + size - 1;
		int diff = dst - srcT;
		int count = source.getCount();
		for (int index = 0; index < count; index++)
		{
			SheetShape shape = source.get(index);
			// Shapes with zero or negative width or height are skipped, as are child shapes, which
			// are copied through their group.
			if (shape.getWidthPixels() < Double.MIN_VALUE)
			{
				continue;
			}
			else if (shape.getHeightPixels() < Double.MIN_VALUE)
			{
				continue;
			}
			else if (shape.isChildShape())
			{
				continue;
			}
			if (shape.getShapeType() == 25)
			{
				ChartObjectShape chart = (ChartObjectShape) shape;
				ChartObject obj = chart.getChartObject();
				// A chart object is copied only when its row lies in the source block, and the
				// copy is placed at the same offset in rows.
				if (obj.getRow() < srcT || obj.getRow() >= (endRow + 1))
				{
					continue;
				}
				int idx = this.getWorksheet().getChartObjects().addAt(obj.getRow() + dst - srcT, obj.getColumn());
				ChartObject chobj = this.getWorksheet().getChartObjects().get(idx);
				
				chobj.copyFrom(obj, option);
				chobj.getShape().setWidthPixels(chart.getWidthPixels());
				chobj.getShape().setHeightPixels(chart.getHeightPixels());
			}
			else if (shape.getPlacement() != 0)
			{
				int topCell = shape.getTopRow();
				int col1 = shape.getTopCell();
				int rw1, rw2;			
				// A top edge at the maximum offset means the shape effectively starts in the next
				// row, and a zero value from getTopCoord means it ends in the previous row. The
				// shape is copied only when the adjusted span lies fully inside the block.
				if (shape.getTopEdge() == RectBounds.MAX_OFFSET)
				{
					rw1 = topCell + 1;
				}
				else
				{
					rw1 = topCell;
				}
				if (shape.getTopCoord() == 0)
				{
					rw2 = col1 - 1;
				}
				else
				{
					rw2 = col1;
				}
				if (!(rw1 < srcT) && !(rw2 > endRow))
				{
					SheetShape sub = copyShape(shape, null, option);
					// Placement 1 moves only the upper-left row and placement 2 moves both rows.
					// Example: rows 6 and 7 with diff 15 become 21 and 22; any other placement
					// keeps the copied anchor.
					switch (sub.getPlacement())
					{
						case 1:
							sub.getSheetData().getAnchor().setUpperLeftRow(topCell + diff);
							break;
						case 2:
							sub.getSheetData().getAnchor().setUpperLeftRow(topCell + diff);
							sub.getSheetData().getAnchor().setLowerRightRow(col1 + diff);
							break;
						default:
							break;
					}
				}
			}
		}
	}

	public void copyAllFrom(ShapeCollection srcShapes, CopyOptions option) throws Exception
	{
		boolean clone = false;
		// Cloning applies only to an empty target, and only when ids are preserved or both
		// collections share a workbook and sheet kind; the cached list is then shared by
		// reference.
		if (getCount() == 0 && (option.isPreserveIds() || (workbooks == srcShapes.workbooks && (this.isChartSheet() == srcShapes.isChartSheet()))))
		{
			clone = true;
		}
		if (clone)
		{
			this.cachedList = srcShapes.cachedList;
		}
		this.pictureData = srcShapes.pictureData;
		for (SheetShape shape : srcShapes)
		{
			// Child shapes are skipped because copyShape copies them through their group.
			if (shape.isChildShape())
			{
				continue;
			}
			if (shape.getShapeType() != 29)
			{
				copyShape(shape, null, option);
			}
			else
			{
				// Type 29 shapes are recreated only when cloning, and only if their text run
				// exists and is not removed. Visible ones go through createShapeByType, hidden
				// ones through createShapeOfType's default branch, and the run's index and value
				// are copied.
				if (clone)
				{
					if (shape.textRun == null || shape.textRun.removed)
					{
						continue;
					}
					SheetShape h = shape.isVisible() ? createShapeByType(29, 1, 0, 0, 0, 0) : createShapeOfType(29, 0, 0, 0, 0, 0, 0);
					h.textRun = new ShapeAlignment();
					h.textRun.index = shape.textRun.index;
					h.textRun.value = shape.textRun.value;
				}
			}
		}
	}

	public void redrawRange(int row, int column, Worksheet sheet, boolean isRow)
	{
		// The column argument acts as the count here: 0 does nothing. Otherwise this follows
		// eraseRegion with row shifts instead of column shifts.
		if (column == 0)
		{
			return;
		}
		if (getWorksheet().getChartObjects().getCount() != 0)
		{
			getWorksheet().getChartObjects().shiftRows(row, column);
		}
		if (getWorksheet().getCharts().getCount() != 0)
		{
			getWorksheet().getCharts().shiftRows(row, column, sheet, isRow);
		}
		for (SheetShape shape : this)
		{
			if (shape.drawingData != null)
			{
				int len = shape.drawingData.length - 1;
				FormatDispatcher.writeRecord(sheet, isRow, row, column, 0, 0, 0, len, shape.drawingData);
			}
			if (shape.imageBytes != null)
			{
				int len = shape.imageBytes.length - 1;
				FormatDispatcher.writeRecord(sheet, isRow, row, column, 0, 0, 0, len, shape.imageBytes);
			}
			if (shape.isChildShape())
			{
				continue;
			}

			shape.shiftRows(row, column, sheet, isRow);
		}
	}

	public void setLastId(int lastId)
	{
		// Only the low 16 bits are kept. Example: 0x12345 (74565) becomes 0x2345 (9029), and -1
		// becomes 65535.
		this.lastId = lastId & 0XFFFF;
	}

	/**
	 * Tạo shape với kiểu chỉ định, mô tả vùng của shape.
	 * 
	 * @param shapetype kiểu shape
	 */
	public SheetShape createShapeOfType(int shapetype, int top1, int col1, int dx1, int dy1, int bot2, int right2) throws Exception
	{
		SheetShape shape = null;
		// The case values follow createShape's numbering: 1 line, 2 arc, 3 rectangle, 4 frame. The
		// label, button and combo-box helpers can return null on a chart sheet. The default builds
		// an untyped GenericShape and appends it.
		switch (shapetype)
		{
			case 1:
				shape = addLine(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 2:
				shape = addArc(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 3:
				shape = addRectangle(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 4:
				shape = addFrame(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 6:
				shape = addConnector(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 7:
				shape = addTextBox(top1, col1, dx1, dy1, bot2, right2);
				break;			
			case 11:
				shape = addLabel(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 12:
				shape = addFreeform(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 14:
				shape = addSmartArt(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 16:
				shape = addButton(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 17:
				shape = addComboBox(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 18:
				shape = addScrollBar(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 19:
				shape = addControl(top1, col1, dx1, dy1, bot2, right2);
				break;
			case 20:
				shape = addGroupBox(top1, col1, dx1, dy1, bot2, right2);
				break;
			default:
			{				
				shape = new GenericShape(this);
				shape.setPositionAndSize(top1, col1, dx1, dy1, bot2, right2); 
				appendShape(shape);
				break;
			}
		}
		return shape;
	}

	public int getLastId()
	{
		return lastId;
	}

	public ArrayList getCachedList()
	{
		return this.cachedList;
	}

	public void addShape(SheetShape cs, SeekableInput ms)
	{
		// The shape is appended as it is, with no z-order assignment or stream registration.
		ListUtils.addAndIndex(this.items, cs);
	}
}

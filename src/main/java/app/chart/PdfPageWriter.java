/*
 * Serializes a chart container's series into binary records on the shared RecordOutput: per-chart
 * series blocks, queued list-item and error-bar blocks, data labels and legend slot links.
 * buildDrawList drives the series pass. It writes each chart's header through writeFormHeader and
 * writeEntryPrefix, queues list items behind the charts with addAllocatedEntries, and writes them
 * with writeEntries. It then writes error-bar pages through writeRecursive, writeRecordPage and
 * addRecord. Most writers bracket their content between an empty 4147 record and a matching empty
 * 4148 record, and some of these pairs span two methods, so the calls must keep their order.
 */
package app.chart;

import java.util.ArrayList;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;
import app.cells.core.drawing.shape.DrawingDataWriter;

public class PdfPageWriter {

	/**
	 * All records are appended to this stream in the order the writer methods are called.
	 */
	public RecordOutput out;
	/**
	 * Supplies the color map handed to every format, style and object record, and is passed to the
	 * data label records.
	 */
	public Workbook4 resources;
	public ChartContainer document;
	/**
	 * Passed unchanged to the DataLabelRecord writers of chart headers and of error-bar series
	 * references.
	 */
	public int level;
	/**
	 * writeEntryPrefix sets its blockStarted flag when it opens the extra text block for the first
	 * of several charts.
	 */
	public ChartWriteState context;
	
	public PdfPageWriter(RecordOutput out, Workbook4 resources, int level, ChartContainer doc, ChartWriteState ctx)
	{
		this.out = out;
		this.resources = resources;
		this.document = doc;
		this.level = level;
		context = ctx;
	}

	/**
	 * Writes the gel frame for a line or fill style and returns it. It returns null when src is
	 * null or when its cell is neither formatted nor transparent. writeEntryPrefix uses a non-null
	 * result as one condition for opening its extra text block.
	 */
	public final GelFrameRecord encodeSegment(CellStyleRecord src, boolean globalShading) throws Exception
	{
		if(src==null)
			return null;
		
		GelFrameRecord segment = null;
		if(src.getCell().isFormatted())
		{
			FillPattern pattern = src.getCell().getPattern();
			segment = new GelFrameRecord();
			segment.setPattern(pattern);
			// The cell's data replaces the frame's own only when shading is requested and the data
			// is longer than the frame's length. The frame gets a copy, so later changes to the
			// cell's array do not reach it.
			if(globalShading && src.getCell().data != null && src.getCell().data.length > segment.length())
			{
				byte[] newContents = new byte[src.getCell().data.length];
				System.arraycopy(src.getCell().data, 0, newContents, 0, src.getCell().data.length);
				segment.setData(newContents);
			}
			segment.write(out);
			TextPattern ptn = null;
			// Only a pattern of type 4 carries an image whose text pattern is written. That font
			// record follows the frame in its own 4147/4148 pair.
			if(pattern.getType() == 4)
				ptn = pattern.getImage().getTextPattern();
			if(ptn != null)
			{
				out.writeEmptyRecord(4147);
				new FontRecord(ptn).write(out);
				out.writeEmptyRecord(4148);
			}
		}
		else
		{
			// An unformatted cell still gets a frame built from its fill when it is transparent;
			// otherwise nothing is written and null is returned.
			if(src.isTransparent())
			{
				segment = new GelFrameRecord();
				segment.setFill(src.getCell());
				segment.write(out);
			}
		}
		return segment;
	}

	/**
	 * Writes every chart, then the list items queued behind the charts and
	 * the error bars, and returns the queue.
	 */
	public ArrayList buildDrawList() throws Exception
	{
		// Holds QueuedItem entries. Indices 0 to chart count minus one are the charts in order,
		// followed by list items sorted by item index, then error-bar entries.
		ArrayList slots = new ArrayList();
		int i, chi;

		for(chi = 0; chi < document.getCharts().getCount(); chi++)
		{
			// Write this item's content
			writeFormHeader(document.getCharts().get(chi), chi);
			// Add this item's slot
			ListUtils.addAndIndex(slots, new QueuedItem(document.getCharts().get(chi), (byte)0));
		}
		// Queue the list items of each chart after the charts themselves
		for(chi = 0; chi < document.getCharts().getCount(); chi++)
		{
			Chart currentChart = document.getCharts().get(chi);

			if(currentChart.getItemList() == null || currentChart.getItemList().getCount() <= 0)
				continue;

			// Passing the chart count as the offset leaves the chart entries at the front
			// untouched while list items are sorted behind them.
			addAllocatedEntries(currentChart, chi, slots, document.getCharts().getCount());
		}
		// Write all the queued list items
		writeEntries(slots, document.getCharts().getCount());
		// Error bars are queued only after writeEntries has run, because writeEntries casts every
		// entry from its start index onward to ListItem.
		for(i = 0; i < document.getCharts().getCount(); i++)
		{
			Chart item = document.getCharts().get(i);
			writeRecursive(item.getErrorBarX(),  i, slots);
			writeRecursive(item.getErrorBarY(),  i, slots);
		}

		// The pending record stores the stream position it is written at and is attached to the
		// container.
		PendingRecord chunker = new PendingRecord(document);
		// Remember the current stream position
		chunker.offset = out.position();
		chunker.write(out);
		document.setPending(chunker);

		return slots;
	}

	/**
	 * Writes a fixed 12-byte record: the id, length 8, then four 16-bit fields. Chart headers pass
	 * 0xFFFF as the slot, while annotations pass the node's row.
	 */
	public final void writeStateOp(int slot, int series, int order, boolean disableInputs) throws Exception
	{
		// Data format record: point, series and order indices, then flags
		out.writeUShort(4102);
		out.writeUShort(8);
		out.writeShort(slot);
		out.writeShort(series);
		out.writeShort(order);
		out.writeUShort(disableInputs?1:0);
	}
	
	/**
	 * Using the state associated with the current slot,
	 * write the given cell style
	 */
	public void writeItemContent(CellStyle src, int number, int numChartsInDocument) throws Exception
	{
		// toValues both fills the header and returns the values used later as the five anchor
		// arguments, so the array needs at least five elements.
		HeaderRecord6 shapeMatrix = new HeaderRecord6();
		int[] anchorBits = shapeMatrix.toValues(src);
		shapeMatrix.write(out);

		// Closed by the 4148 at the end of this method; every record in between belongs to this
		// label.
		out.writeEmptyRecord(4147);
		ShapeAnchorRecord shapeAnchor = new ShapeAnchorRecord(false);
		shapeAnchor.writeShapeBounds(src);
		shapeAnchor.write(out);

		// Format runs are used only for typed text. With no runs, empty text or a linked label,
		// only the plain font index is written.
		boolean moveCaption = src.getRuns() != null &&
				src.getRuns().size() > 0 &&
				src.getText() != null &&
				src.getText().length() > 0 &&
				!src.isLinked();

		if(moveCaption)
			writeRotation(src.getGeometry(), src.getLinkedIndex(), src.getText().length(), src.getRuns());
		else writeRotation(src.getGeometry(), src.getLinkedIndex(), 0, null);

		DataLabelRecord datalabel = new DataLabelRecord();
		// The selection formula is passed only when a selection exists; otherwise the data label
		// gets null.
		datalabel.setTextData(src, this.resources, src.selection!=null?src.selection.formula:null);
		datalabel.write(out);
		
		// Literal text is stored only for labels without automatic text whose text is non-empty.
		if(!src.isAutoText())
		{
			if(src.getText() != null && !"".equals(src.getText()))
			{
				StringRecord3 text = new StringRecord3(src.getText());
				text.write(out);
			}
		}
		boolean supportValue = src.isAutoPosition();
		boolean hasTrendlines = false;
		// writeLabelFrame runs for a framed label that is not auto-positioned, or whenever raw
		// text data is present. It returns true only when it wrote that raw data.
		if((!supportValue && src.hasFrame()) || src.getRawData() != null)
			hasTrendlines = writeLabelFrame(src);
		boolean supportText = src.hasLayout();
		boolean hasRotation = src.auxData1 != null;
		boolean moveLegend = 	supportText ||
								hasRotation ||
								src.auxData2 != null ||
								hasTrendlines;
		
		// Written whatever the label's flags, using the label number and the value passed as the
		// third argument.
		int lnk = 4;
		ObjectTypeRecord link = new ObjectTypeRecord();
		link.set((byte)lnk, number, numChartsInDocument);
		link.write(out);

		// When writeLabelFrame wrote raw text, it already emitted a PageMarginsRecord starting
		// with 2, so a second one is skipped. The EndObjectRecord starting with 2 near the end
		// closes whichever one was written.
		if(moveLegend && !hasTrendlines)
		{
			PageMarginsRecord pushpop = new PageMarginsRecord();
			pushpop.set(2, 5, numChartsInDocument, number);
			pushpop.write(out);
		}
		if(hasRotation)
		{
			// Store the layout flags at offset 12 of the layout data
			System.arraycopy(ByteUtil.toBytes(!src.isDefaultLayout() ? src.getLayoutFlags() ^ src.getLayoutMode() ^ 1 : 0),
					0, src.auxData1, 12, 4);

			// Record header: id, then the data length
			int dataSize = src.auxData1.length;
			// auxData1 must hold at least 16 bytes, because bytes 12 to 15 are overwritten with
			// the layout flags first. With a custom layout, flags 6 and mode 2 give 6 ^ 2 ^ 1 = 5;
			// a default layout stores 0.
			byte[] rec = new byte[dataSize + 4];
			// Two fixed header bytes come first, then the first two bytes of
			// ByteUtil.toBytes(dataSize) as the length, so the data length must fit in two bytes.
			// auxData2 and auxData3 use the same layout below.
			rec[0] = -99;
			rec[1] = 8;
			System.arraycopy(ByteUtil.toBytes(dataSize), 0,
					rec, 2, 2);
			System.arraycopy(src.auxData1, 0, rec, 4, dataSize);
			out.writeBytes(rec);
		}
		Cell2 otx = src.getGeometry();
		// The anchor is built from the five values toValues returned. The raw auxData2 record is
		// written only when the label also has geometry.
		if(src.auxData2 != null && otx != null)
		{
			// Write anchor information
			DrawingDataWriter pdfAnchor = new DrawingDataWriter();
			pdfAnchor.write(ChartWriteState.createAnchor(otx, anchorBits[0],
							anchorBits[1], anchorBits[2],
							anchorBits[3], anchorBits[4]));

			int dataSize = src.auxData2.length;
			byte[] rec = new byte[dataSize + 4];
			rec[0] = -91;
			rec[1] = 8;
			System.arraycopy(ByteUtil.toBytes(dataSize), 0,
					rec, 2, 2);
			System.arraycopy(src.auxData2, 0, rec, 4, dataSize);
			out.writeBytes(rec);
		}
		if(supportText)
		{
			LayoutRecord matrix = new LayoutRecord();
			matrix.setLabel(src);
			matrix.write(out);
		}
		// Unlike auxData1 and auxData2, this data is written as it stands and needs no geometry.
		if(src.auxData3 != null)
		{
			int dataSize = src.auxData3.length;
			byte[] rec = new byte[dataSize + 4];
			rec[0] = -98;
			rec[1] = 8;
			System.arraycopy(ByteUtil.toBytes(dataSize), 0,
					rec, 2, 2);
			System.arraycopy(src.auxData3, 0, rec, 4, dataSize);
			out.writeBytes(rec);
		}
		// Closes the block opened by the PageMarginsRecord starting with 2, whether it came from
		// here or from writeLabelFrame.
		if(moveLegend)
		{
			EndObjectRecord resume2 = new EndObjectRecord();
			resume2.set(2, 0, 0, 0);
			resume2.write(out);
		}
		out.writeEmptyRecord(4148);
	}

	/**
	 * Writes the range record that starts a chart's series block, built from the chart's series
	 * record and type.
	 */
	public final void writeLinkTargets(Chart container) throws Exception
	{
		BorderRecord collClassRec = new BorderRecord();
		collClassRec.writeCellRange(container.getSeriesRecord(), container.getChartType());
		collClassRec.write(out);
	}

	/**
	 * The 4147 opened here is closed by the final 4148 of writeEntryPrefix, so these two methods
	 * must always run together and in this order.
	 */
	public final void writeFormHeader(Chart container, int idx) throws Exception
	{
		writeLinkTargets(container);

		out.writeEmptyRecord(4147);

		DataLabelRecord skipOut = new DataLabelRecord();
		skipOut.write(document, container, resources, level, out);

		writeEntryPrefix(container, idx, container.getOrder(), container.getChartType());
	}

	public final void writeAnnotations(Chart container, int i, int plotIndex) throws Exception
	{
		IndexedEntryList annotator = container.getDrawingNodes();
		// Each visible node gets its own data format record keyed by its row, with the series
		// index passed as both series and order, followed by a 4147/4148 group. Hidden nodes write
		// nothing.
		for(int annotation = 0; annotation < container.getDrawingNodes().size(); annotation++)
		{
			DrawingNode ann = annotator.getAt(annotation);
			if(ann.isHidden())
				continue;

			writeStateOp(ann.row, i, i, ann.getDataFormat().customFormat);
			out.writeEmptyRecord(4147);

			AxisCodeRecord imageClassRec = new AxisCodeRecord();
			imageClassRec.setCode(container.getType());
			imageClassRec.write(out);

			FormatWriter frameAnchor = new FormatWriter(resources.getColorMap());
			frameAnchor.write(ann.getFill(), false);
			frameAnchor.write(out);

			// Text data decides both whether the gel frame may take the line's raw data and
			// whether the text block follows.
			boolean hasText = ann.getShapeProperties() != null && ann.getShapeProperties().data != null;
			writeSimpleItem(ann.getLine(), hasText);
			
			ImageRecord shapeAnchor = new ImageRecord();
			if(ann.getPieFormat() != null)
				shapeAnchor.setData(ann.getPieFormat());
			shapeAnchor.write(out);
			// Shape format content
			ObjRecord seriesTmplt = new ObjRecord(resources.getColorMap());
			seriesTmplt.writeLineFormat(ann.getShapeFormat(), i);
			seriesTmplt.write(out);
			
			if(hasText)
			{
				// Text block parameters
				PageMarginsRecord align = new PageMarginsRecord();
				// The node's position in the list identifies this text block.
				align.set(14, 0, annotation, 0);
				align.write(out);
				
				DataRecord textStyle = new DataRecord();
				textStyle.setData(ann.getShapeProperties().data);
				textStyle.write(out);

				EndObjectRecord endObjectDefinition = new EndObjectRecord();
				endObjectDefinition.set(14, 0, 0, 0);
				endObjectDefinition.write(out);
			}
			
			if(ann.getStyleOrNull() != null)
			{
				// A label is written only when the node has a style and that style is visible.
				if(ann.getStyleOrNull().isVisible())
				{
					AttachedLabelRecord url = new AttachedLabelRecord();
					url.setLabel(ann.getStyleOrNull());
					url.write(out);
				}
			}
			
			out.writeEmptyRecord(4148);
			
		}
	}

	/**
	 * Writes the data format and series records of a chart.
	 */
	public void writeEntryPrefix(Chart container, int woodwind, int depth, int primeSel) throws Exception
	{
		// The custom-format flag counts only when the chart has shape properties.
		writeStateOp(0xFFFF, woodwind, depth, container.getShapeProperties() != null && container.getDataFormat().customFormat);

		out.writeEmptyRecord(4147);

		AxisCodeRecord imageClassRec = new AxisCodeRecord();

		// Only bar charts set the axis code; other types write the record with its defaults.
		if(ChartTypes.isBar(container.getChartType()))
		{
			imageClassRec.setCode(container.getType());
		}

		imageClassRec.write(out);

		// hasAutoText forces the frame, line style and shape records to be written, falling back
		// to the data table's formats. It is true with shape properties and a non-automatic
		// format, with a label, or when the table format is manual and a marker exists. For
		// example, with no label or shape properties, a manual table format and a marker set, it
		// is true.
		boolean hasAutoText = container.getShapeProperties() != null && !container.getDataFormat().isAutomatic();
		hasAutoText |= container.getLabel()!=null;
		if(container.getKind().getDataTable().getDataFormat()!=null && !container.getKind().getDataTable().getDataFormat().isAutomatic() && !hasAutoText)
		{
			hasAutoText |= container.getMarker() != null;
		}
		
		ChartElementFormat seen = container.getFill();
		if(seen == null && hasAutoText)
		{
			seen = container.getKind().getDataTable().getFontFormat();
		}

		// When hasAutoText holds but neither the chart nor the table has a fill, an empty frame
		// record is still written.
		if(seen != null || hasAutoText)
		{
			// Frame options
			FormatWriter frame = new FormatWriter(resources.getColorMap());

			if(seen != null)
				frame.write(seen, false);

			frame.write(out);
		}

		CellRef2 target = container.getLine();
		if(target == null && hasAutoText)
		{
			target = container.getKind().getDataTable().getLineFormat();
		}

		// itemState is non-null whenever target is, which the encodeSegment call below relies on.
		CellStyleRecord itemState = target!=null || hasAutoText?new CellStyleRecord(resources.getColorMap()):null;
		
		if(target != null)
			itemState.setCell(target);

		if(itemState != null)
			itemState.write(out);

		ImageRecord chartPlotArea = new ImageRecord();
		if(container.getKind().getDataTable().getShapeFormat() != null)
			chartPlotArea.setData(container.getKind().getDataTable().getShapeFormat());
		chartPlotArea.write(out);
		
		// The flag record is written only when at least one of the three flags is set.
		if((	container.isSmoothed() ||
		        container.hasShadow() ||
				container.isBubble3D()))
		{
			TableFlagRecord formatting = new TableFlagRecord(
					container.isSmoothed(), container.isBubble3D(), container.hasShadow());
			formatting.write(out);
		}
		
		boolean hasText = container.getShapeProperties() != null &&
						container.getShapeProperties().data != null;
		
		GelFrameRecord fill = null;
		if(target != null)
			fill = encodeSegment(itemState, hasText);
		
		ShapeFormat2 seen2 = container.getMarker();
		if(seen2 == null && hasAutoText)
		{
			seen2 = container.getKind().getDataTable().getExtraFormat();
		}
		if(seen2 != null || hasAutoText)
		{
			// Shape format content
			ObjRecord seriesTmplt = new ObjRecord(resources.getColorMap());
			if(seen2 != null)
				seriesTmplt.writeLineFormat(seen2, woodwind);
			seriesTmplt.write(out);
		}

		if(container.getLabel() != null && container.getLabel().isVisible())
		{
			AttachedLabelRecord url = new AttachedLabelRecord();
			url.setLabel(container.getLabel());
			url.write(out);
		}
		
		if(hasText)
		{
			// Set the text presentation
			ShapeProperties titleText = container.getShapeProperties();
			// The block starting with 13 opens only for the first of several charts, when the plot
			// area has no layout and the line produced a gel frame. It is not closed in this
			// method; context.blockStarted records that it was opened.
			boolean plotConfigA = document.getPlotArea().getLayout()==null && fill != null && document.getCharts().getCount() > 1 && woodwind == 0;
			if(plotConfigA)
			{
				this.context.blockStarted = true;
				
				PageMarginsRecord align = new PageMarginsRecord();
				align.set(13, 0, woodwind, 0);
				align.write(out);
			}

			// This block starting with 12 stays open across the annotation, group and legend
			// records. It is closed by the EndObjectRecord near the end.
			PageMarginsRecord align = new PageMarginsRecord();
			align.set(12, 0, woodwind, 0);
			align.write(out);
			
			PageMarginsRecord color = new PageMarginsRecord();
			color.set(14, woodwind, 65535, 0);
			color.write(out);
			
			DataRecord textStyle = new DataRecord();
			textStyle.setData(titleText.data);
			textStyle.write(out);

			// Continuation chunks follow the main text data in list order, each as its own data
			// record.
			if(titleText.continuations != null)
				for(int line = 0; line < titleText.continuations.size(); line++)
				{
					DataRecord lineRec = new DataRecord();
					lineRec.setData((byte[])titleText.continuations.get(line));
					lineRec.write(out);
				}

			EndObjectRecord endObjectDefinition = new EndObjectRecord();
			endObjectDefinition.set(14,  0, 0, 0);
			endObjectDefinition.write(out);
		}
		// Closes the 4147 opened near the start of this method; the last 4148 instead closes the
		// one from writeFormHeader.
		out.writeEmptyRecord(4148);

		// Annotations
		if(container.getDrawingNodes() != null && container.getDrawingNodes().size() > 0)
		{
			writeAnnotations(container, woodwind, primeSel);
		}
		
		// Assign the series to its chart group
		out.writeUShort(4165);
		// The payload length is 2, followed by the group index truncated to 16 bits.
		out.writeUShort(2);
		out.writeInt16((short)container.getGroupIndex());
		
		if(document.getLegend() != null && document.getLegend().getPivotCache() != null && document.getLegend().getPivotCache().getCount() != 0)
		{	// Only when slots exist
			IndexedEntryList2 list = document.getLegend().getPivotCache();
			
			// For pie, doughnut and surface charts, and for a lone chart with varied colors, the
			// whole slot list is written once under the first chart, each slot with its own span.
			if(ChartTypes.isPie(container.getChartType()) || ChartTypes.isDoughnut(container.getChartType()) || ChartTypes.isSurface(container.getChartType()) ||
					(document.getCharts().getCount() == 1 && container.isVaryColors()))
			{
				// Every slot is written with the first chart
				if(woodwind == 0)
				{
					for(PageSlot2 slot : (Iterable<PageSlot2>) list)
					{
						writeLink(slot, slot.getSpan());
					}
				}
			}
			else
			{
				// One slot per chart
				PageSlot2 slot = list.findByIndex(woodwind);

				if(slot != null)
				{
                    if(slot.isDeleted() || slot.getPicture()!=null)
                        writeLink(slot, 0xffff);
				}
			}
		}
		
		if(hasText)
		{
			EndObjectRecord endObjectDefinition = new EndObjectRecord();
			endObjectDefinition.set(12,  0, 0, 0);
			endObjectDefinition.write(out);
		}
		out.writeEmptyRecord(4148);
	}

	/**
	 * Inserts one QueuedItem of type 1 per list item, with its chart and item indices, keeping the
	 * entries from slotOffset onward sorted by ListItem index. Every entry at or after slotOffset
	 * must hold a ListItem, because the scan casts it.
	 */
	public final void addAllocatedEntries(Chart source, int chartIndex, ArrayList slots, int slotOffset)
	{
		ItemList14 elems = source.getItemList();
		for(int itemIndex = 0; itemIndex < elems.getCount(); itemIndex++)
		{
			ListItem elem = elems.get(itemIndex);
			QueuedItem slot2 = new QueuedItem(elem, (byte)1);
			slot2.chartIndex = chartIndex;
			slot2.itemIndex = itemIndex;
			// Find where to put it, keeping the queue ordered by item index
			int insertPt = slotOffset;
			
			// The scan stops before the first entry with a strictly greater index, so equal
			// indices keep their insertion order. For example, with [2, 5] queued behind the
			// charts, a new 5 lands after the existing 5 and a new 3 lands between 2 and 5.
			while(insertPt < slots.size())
			{
				ListItem queued = (ListItem)(((QueuedItem)(slots.get(insertPt))).item);
				if(elem.getIndex() < queued.getIndex())
					break;
				insertPt++;
			}
			
			// Reaching the end of the queue appends through ListUtils instead of inserting.
			if(insertPt < slots.size())
				slots.add(insertPt, slot2);
			else
				ListUtils.addAndIndex(slots, slot2);
		}
	}

	/**
	 * Writes the labels attached to data points, to charts and to list items.
	 */
	public void writeDataLabels(ChartContainer container) throws Exception
	{
		for(int i = 0; i < container.getCharts().getCount(); i++)
		{
			Chart chart = container.getCharts().get(i);
			if(chart.getDrawingNodes() != null)
			{
				for(int node = 0; node < chart.getDrawingNodeList().size(); node++)
				{
					DrawingNode ann = chart.getDrawingNodeList().getAt(node);
					// Only styles that show a value or a category name are written; the node row
					// goes in as the third argument.
					if(ann.getStyleOrNull() != null && (ann.getStyleOrNull().isShowValue() || ann.getStyleOrNull().isShowCategoryName()))
						writeItemContent(ann.getStyleOrNull(), i, ann.row);
				}
			}
			// A chart's own label is written only when it shows a value, with 65535 as the third
			// argument.
			if(chart.getLabel() != null && chart.getLabel().isShowValue())
				writeItemContent(chart.getLabel(), i, 65535);
		}
		// List items are numbered after the charts
		int count = container.getCharts().getCount();
		for(int i = 0; i < container.getCharts().getCount(); i++)
		{
			Chart chart = container.getCharts().get(i);
			if(chart.getItemList() != null && chart.getItems().getCount() != 0)
			{
				for(int item = 0; item < chart.getItems().getCount(); item++)
				{
					ListItem listItem = chart.getItems().get(item);
					if(listItem.getReference() != null)
						writeItemContent(listItem.getLabel(), count, 65535);
					// The counter advances for every item, including items without a reference
					// that are skipped. With two charts, the first item is number 2.
					count++;
				}
			}
		}
	}
	
	/**
	 * Writes the style record for a line format and then its gel frame through encodeSegment; a
	 * null pattern writes nothing.
	 */
	public final void writeSimpleItem(CellRef2 pattern, boolean globalShading) throws Exception
	{
		if(pattern==null)
			return;
		
		CellStyleRecord fillStyle = new CellStyleRecord(resources.getColorMap());
		fillStyle.setCell(pattern);
		fillStyle.write(out);
		
		encodeSegment(fillStyle, globalShading);
	}

	/**
	 * Writes the font index record; with format runs given, the run
	 * record may be written or stand in for it.
	 */
	public final void writeRotation(Cell2 content, int axisId, int timeSeriesLength, ArrayList captionPlacement) throws Exception
	{
		// Nothing is written when there is no content and axisId is -1; otherwise the content's
		// own index overrides axisId.
		if(content==null && axisId==-1)
			return;
		
		if(content!=null)
			axisId = content.getIndex();

		SubRecord rot;

		// With format runs, findIndex looks for an index from the text length, font index and
		// runs. When it finds one, only a CategoryRecord with that index is written. When it
		// returns -1, a CategoryRecord with axisId is written first, followed by the lookup record
		// itself.
		if(captionPlacement!=null && captionPlacement.size()>0)
		{
			SeriesIndexLookup m = new SeriesIndexLookup();
			rot = m;
			int refc = m.findIndex(timeSeriesLength, axisId, captionPlacement);
			if(refc == -1)
				new CategoryRecord(axisId).write(out);
			else
				rot = new CategoryRecord(refc);
		}
		else
			rot = new CategoryRecord(axisId);

		rot.write(out);
	}

	public void writeRecursive(ErrorBar collection, int depth, ArrayList slots) throws Exception
	{
		// A null collection or a line weight of 2 writes no page. Weight 3 marks the positive side
		// and queues the entry as immediate; weight 1 marks the negative side.
		if(collection==null || collection.getLineWeight() == 2)
            return;

		int sourceType = collection.getFillMode();
		boolean immediate = false;
		// With a nonzero fill mode, no value selections are attached. Weight 0 writes two pages,
		// first with weight 3 and then with 1, and restores 0 afterwards.
		if(sourceType != 0)
		{
			if(collection.getLineWeight() == 0)
			{
				// Both directions: one slot for each
				collection.setLineWeight(3);
				// slots.size() is read before addRecord appends, so the page carries the queue
				// index its entry receives, for example 4 when four entries are already queued.
				writeRecordPage(collection, resources.getColorMap(), depth, null, slots.size());
				addRecord(collection, (byte)2, true, slots);
				collection.setLineWeight(1);
				writeRecordPage(collection, resources.getColorMap(), depth, null, slots.size());
				addRecord(collection, (byte)2, false, slots);
				collection.setLineWeight(0);
			}
			else
			{
				writeRecordPage(collection, resources.getColorMap(), depth, null, slots.size());
				// Only weight 3 marks the entry immediate; any other weight queues it as not
				// immediate.
				addRecord(collection, (byte)2, collection.getLineWeight() == 3 ? true : immediate, slots);
			}
		}
		else
		{
			// With fill mode 0, the plus and minus selections each get a page, with weight 3 or 1
			// set while it is written. The original weight is restored afterwards; with neither
			// selection, nothing is written.
			int usedLnk = collection.getLineWeight();
			// "positive" slot
			if(collection.getPlusValues() != null)
			{
				collection.setLineWeight(3);
				writeRecordPage(collection, resources.getColorMap(), depth, collection.getPlusValues(), slots.size());
				addRecord(collection, (byte)2, true, slots);
			}
			// "negative" slot
			if(collection.getMinusValues() != null)
			{
				collection.setLineWeight(1);
				writeRecordPage(collection, resources.getColorMap(), depth, collection.getMinusValues(), slots.size());
				addRecord(collection, (byte)2, false, slots);
			}
			collection.setLineWeight(usedLnk);
		}
	}
	
	/**
	 * Writes one error-bar block: a range record, four label records, a ChartRecord coded with
	 * queueSize and a nested format group. The chunk header and the error bar record follow, and a
	 * 4148 closes the block.
	 */
	public void writeRecordPage(ErrorBar model, ColorMap source, int chartIndex, Selection attachRef, int queueSize) throws Exception
	{
		BorderRecord cc = new BorderRecord();
		cc.writeShapeRange(model);
		cc.write(out);
		out.writeEmptyRecord(4147);

		// Kinds 0 to 3 are always written in this order; only kind 1 is replaced by the series
		// reference when a selection is given.
		for(int i = 0; i < 4; i++)
		{
			DataLabelRecord wrinkle = new DataLabelRecord();
			if(i == 1 && attachRef!=null)
				wrinkle.writeSeries((byte)i, attachRef, level, out, 0);
			else
			{
				wrinkle.setKind(i);
				wrinkle.write(out);
			}
		}

		ChartRecord seriesData = new ChartRecord();
		seriesData.setCode(queueSize);
		seriesData.write(out);

		out.writeEmptyRecord(4147);

		AxisCodeRecord text = new AxisCodeRecord();
		text.write(out);

		// Frame options
		FormatWriter frame = new FormatWriter(source);

		// The frame takes the model's line unless it is the default; the fill, image and object
		// records are written empty.
		if(!model.hasDefaultLine())
			frame.write(model, false);

		frame.write(out);

		// Shape format content
		CellStyleRecord fill = new CellStyleRecord(source);
		fill.write(out);
		ImageRecord anchor4 = new ImageRecord();
		anchor4.write(out);
		ObjRecord seriesTmplt = new ObjRecord(source);
		seriesTmplt.write(out);

		out.writeEmptyRecord(4148);

		ChunkHeader push = new ChunkHeader();
		// The header length is the one-based chart index, so chart 0 writes 1.
		push.setLength(chartIndex + 1);
		push.write(out);
		ErrorBarRecord fullDef = new ErrorBarRecord();
		fullDef.setErrorBar(model);
		fullDef.write(out);
		out.writeEmptyRecord(4148);

	}

	/**
	 * Deleted slots get only the slot record. Other slots add two nested 4147/4148 groups holding
	 * position, rotation, anchor, the picture's font index and a reset data label.
	 */
	public final void writeLink(PageSlot2 slot, int fmtID) throws Exception
	{
		SlotRecord pushDataSlot = new SlotRecord(slot.isDeleted(), fmtID);
		pushDataSlot.write(out);
		// A deleted slot needs no further records
		if(slot.isDeleted())
			return;

		out.writeEmptyRecord(4147);

		HeaderRecord6 shapeMatrix = new HeaderRecord6();
        shapeMatrix.setPosition(slot.getPosition());
        shapeMatrix.setRotation(slot.getRotation());
        shapeMatrix.write(out);

		out.writeEmptyRecord(4147);

		ShapeAnchorRecord shapeAnchor = new ShapeAnchorRecord(false);
		shapeAnchor.write(out);
		
		writeRotation(slot.getPicture(), slot.getPictureIndex(), 0, null);

		DataLabelRecord d = new DataLabelRecord();
		d.reset();
		d.write(out);

		out.writeEmptyRecord(4148);

		out.writeEmptyRecord(4148);
	}

	/**
	 * Appends an entry with the given type byte and immediate flag; the chart and item indices are
	 * not set here.
	 */
	public final void addRecord(Object newEntry, byte recordX, boolean immediate, ArrayList table)
	{
		QueuedItem elem = new QueuedItem(newEntry, recordX);
		elem.immediate = immediate;
		
		ListUtils.addAndIndex(table, elem);
	}

	/**
	 * Writes the queued list items, starting at the given queue index.
	 */
	public void writeEntries(ArrayList slots, int firstIndex) throws Exception
	{
		int index;

		// Every entry from firstIndex to the end must hold a ListItem, so this must run before any
		// error-bar entry is appended.
		for(index = firstIndex; index < slots.size(); index++)
		{
			QueuedItem item = (QueuedItem)(slots.get(index));
			ListItem asset = (ListItem)item.item;
			Chart c = asset.getChart();
			c.getChartType();

			BorderRecord cc = new BorderRecord();
			cc.writeChartRange(asset);
			cc.write(out);

			out.writeEmptyRecord(4147);

			for(int type = 0; type < 4; type++)
			{
				DataLabelRecord wrinkle = new DataLabelRecord();
				wrinkle.setKind(type);
				wrinkle.write(out);
				// The title string follows the kind-0 label only when the item's title is not
				// automatic.
				if(type == 0 && !asset.isAutoTitle())
				{
					// Label
					StringRecord3 label = new StringRecord3(asset.getTitle());
					label.write(out);
				}
            }

			// chart data
			ChartRecord seriesData = new ChartRecord();
			// The range pairs the entry's queue position with its index within its own chart.
			seriesData.setRange(index, item.itemIndex);
			seriesData.write(out);

			out.writeEmptyRecord(4147);

			AxisCodeRecord text = new AxisCodeRecord();
			text.write(out);

			// Frame options
			FormatWriter frame = new FormatWriter(resources.getColorMap());

			if(!asset.hasDefaultLine())
				frame.write(asset, false);

			frame.write(out);

			// Shape format content
			CellStyleRecord fill = new CellStyleRecord(resources.getColorMap());
			fill.write(out);
			ImageRecord anchor4 = new ImageRecord();
			anchor4.write(out);
			ObjRecord seriesTmplt = new ObjRecord(resources.getColorMap());
			seriesTmplt.write(out);

			boolean hasText = false;

			// The text options use 1 where chart headers use the chart index. The block starting
			// with 12 stays open until after the legend link.
			if((hasText = asset.getShapeProperties()!=null && asset.getShapeProperties().data!=null))
			{
				// Text options
				PageMarginsRecord align = new PageMarginsRecord();
				align.set(12, 0, 1, 0);
				align.write(out);
				PageMarginsRecord color = new PageMarginsRecord();
				color.set(14, 1, 65535, 0);
				color.write(out);
				DataRecord textStyle = new DataRecord();
				textStyle.setData(asset.getShapeProperties().data);
				textStyle.write(out);
				EndObjectRecord endObjectDefinition = new EndObjectRecord();
				endObjectDefinition.set(14, 0, 0, 0);
				endObjectDefinition.write(out);
			}

			out.writeEmptyRecord(4148);

			ChunkHeader push = new ChunkHeader();
			// The header length is the one-based index of the chart owning the item.
			push.setLength(item.chartIndex+1);
			push.write(out);

			ItemRecord fullDef = new ItemRecord();
			fullDef.setItem(asset);
			fullDef.write(out);

			if(document.getLegend() != null && document.getLegend().getPivotCache() != null && document.getLegend().getPivotCache().getCount() != 0)
			{	// Only when slots exist
				IndexedEntryList2 list = document.getLegend().getPivotCache();
				
				if(!ChartTypes.isPie(c.getChartType()) && !ChartTypes.isDoughnut(c.getChartType()) && !ChartTypes.isSurface(c.getChartType()) &&
						(document.getCharts().getCount() != 1 || !c.isVaryColors()))
				{
					// Slots are looked up by the item's index plus firstIndex, which is the chart
					// count in buildDrawList, so item index 0 in a two-chart document maps to slot
					// 2.
					PageSlot2 slot = list.findByIndex(asset.getIndex() + firstIndex);
	
					if(slot != null)
					{
	                    if(slot.isDeleted() || slot.getPicture()!=null)
	                        writeLink(slot, 0xffff);
					}
				}
			}
			
			if(hasText)
			{
				EndObjectRecord resume2 = new EndObjectRecord();
				resume2.set(12,  0, 0, 0);
				resume2.write(out);
			}

			out.writeEmptyRecord(4148);

		}
	}

	/**
	 * Writes the text record and frame of a label; returns whether its
	 * shape properties were written.
	 */
	public boolean writeLabelFrame(SheetObject2 model) throws Exception
	{
		TextHeaderRecord xchg;
		// Selectable objects get header variant 3, all others variant 2.
		if(model.isSelectable())
			xchg = new TextHeaderRecord((byte)3);
		else xchg = new TextHeaderRecord((byte)2);

		xchg.setFrame(model);
		xchg.write(out);

		out.writeEmptyRecord(4147);

		boolean isDecimal = false;

		// Frame options
		FormatWriter frame = new FormatWriter(resources.getColorMap());

		frame.write(model.ensureTextFormat(), false);

		frame.write(out);

		boolean hasText = model.getRawData() != null;
		// The fill's gel frame may take raw data only when raw text is present.
		writeSimpleItem(model.ensureFillFormat(), hasText);
		
		if(hasText)
		{
			// Text options
			PageMarginsRecord align = new PageMarginsRecord();
			// The PageMarginsRecord starting with 2 is left open here. A true return makes
			// moveLegend true in writeItemContent, whose EndObjectRecord starting with 2 closes
			// it.
			align.set(2, 5, 65535,  0);
			align.write(out);
			PageMarginsRecord boxType = new PageMarginsRecord();
			boxType.set(7, 0, 0, 0);
			boxType.write(out);
			DataRecord textStyle = new DataRecord();
			textStyle.setData(model.getRawData());
			textStyle.write(out);
			EndObjectRecord endObjectDefinition = new EndObjectRecord();
			endObjectDefinition.set(7, 0, 0, 0);
			endObjectDefinition.write(out);
			isDecimal = true;
		}
		out.writeEmptyRecord(4148);

		// True exactly when the raw text data was written.
		return isDecimal;
	}
}

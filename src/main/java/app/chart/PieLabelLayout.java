package app.chart;

import app.core.chart.LabelStyle;
import app.core.chart.ChartContext;
import java.util.ArrayList;

import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Size;
import app.util.collections.ListUtils;

/**
 * Computes pie chart layout when using linked data labels.
 */
public final class PieLabelLayout
{
	/**
	 * Returns pie chart layout bounds when using linked data labels.
	 */
	public static Rect layoutWithLabels( Canvas3 canvas, ChartContext slide, Rect bounds, double[] values, Color[] colors, String[] textLabels )
		throws Exception
	{
		Shape shape = slide.getContext();
		ShapeSeries shapes = slide.getShapes();

		PieChart pieChart = new PieChart( bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight(), values, colors, shape.getAlpha(), textLabels, shapes );
		pieChart.applyData( slide );

		Rect rect = new Rect();

		    // position the labels so that their bounds can be measured.
			computeLabelPositions( canvas, pieChart );

		// Labels must be positioned first, because measureLabelExtent reads the labelBounds that
		// computeLabelPositions stores on each label style.
		if (slide.getContext().getTextFrame().isSizeUnset()) {

			// trim width and height down to the area needed for data labels
            Size labelExtent = measureLabelExtent( bounds, slide );

            // Caps the trim per side at 30% of the axis. Since it is taken from both sides, at
            // most 60% of the axis is removed. Example: a width of 400 caps the extent at 120,
            // leaving a width of 160.
            final float maxShrink = 0.3f; // max pct bounds may be shrunk in either axis

            if (labelExtent.getWidth() > bounds.getWidth()*maxShrink)
                labelExtent.setWidth( bounds.getWidth()*maxShrink );
            if (labelExtent.getHeight() > bounds.getHeight()*maxShrink)
                labelExtent.setHeight( bounds.getHeight()*maxShrink );


            // Modifies the given Rect in place. The extent is cut to int before doubling, so 12.7
            // trims 12 from each side and 24 from the width.
            bounds.setLeft( bounds.getLeft() + (int)labelExtent.getWidth() );
			bounds.setWidth( bounds.getWidth() - (int)labelExtent.getWidth()*2 );
			bounds.setTop( bounds.getTop()   + (int)labelExtent.getHeight() );
			bounds.setHeight( bounds.getHeight() - (int)labelExtent.getHeight()*2 );

			// The one-element array lets adjustPieBounds hand back the result. A margin of 0 means
			// it only fits the aspect ratio and adds no inset.
			Rect[] barr = new Rect[] { bounds };

            /*
             * Enforce aspect ratio so pie stays pretty. mutates the layout bounds.
             */
			adjustPieBounds( barr, shape, 0 );
			rect = barr[0];
		} else {

			// Without label fit the bounds come back untouched, though label positions were still
			// computed above.
			rect = bounds;
		}

		return rect;
    }


	/**
     * Returns the total size of the space occupied by the data labels outside the given rectangle.
     */
    public static Size measureLabelExtent( Rect rect, ChartContext slide )
    {
        return measureAllLabels(new Bounds( rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight() ), slide );
    }

    /**
     * Measures how far the bounds of the data labels at positions 0, 4 and 9 extend past the outer bounds.
     */
    public static Size measureAllLabels( Bounds outerBounds, ChartContext slide)
    {
        // Only labels at positions 0, 4 and 9 count. Each axis holds the largest overhang on any
        // one side, not a sum, because the caller trims that amount from both sides.
        Size extent = new Size(0.0f, 0.0f);

		ShapeSeries entries = slide.getShapes();
		for (int i=0; i < slide.getShapes().getCount(); i++) {

			LabelStyle ls = entries.findPoint(i).getLabelStyle();

			if (ls.getPosition() == 0 ||
				ls.getPosition() == 4 ||
				ls.getPosition() == 9 )
			{
				Size[] sizeArr = new Size[]{ extent };
				expandExtent( outerBounds, ls.labelBounds, sizeArr );
				extent = sizeArr[0];
            }
        }
        return extent;
    }

    /**
     * Returns the formatted string to be used for the label.
     */
    public static String formatLabelText( ChartContext slide, int pointIdx, double pctValue )
    {
		Shape shape = slide.getContext();

		DataPoint3 pt = slide.getShapes().findPoint( pointIdx );

		ArrayList unitModel = shape.getChildren().getEntries();

        AxisConfig axis = shape.getTopBorder();

        LabelStyle settings = pt.getLabelStyle();

        boolean autoFmt = settings.isAutoFormat();
        boolean labelStyleCustom = settings.isCustom();

        // When percent is shown, category and value are formatted with an empty format, and the
        // number format is left to the percent part.
        String numberFmt;
        if (settings.showPercent()) {
            numberFmt = "";
        } else {
            numberFmt = settings.getNumberFormat();
        }

        String percentFmt;
        // Percent falls back to "0%" only when no number format is set; otherwise it shares the
        // value's format.
        if ( "".equals( settings.getNumberFormat() ) ) {
			percentFmt = "0%";
        } else {
            percentFmt = settings.getNumberFormat();
        }

		// get series name
		String seriesName = slide.getDisplayName();

		// get category name
		String categoryName = "";

		// Points beyond the category labels get an empty category name.
		if (pointIdx < axis.categoryLabels.size())
			categoryName = LabelFormatter.format( shape.getFontSize(), axis.categoryLabels.get(pointIdx), numberFmt, autoFmt, shape.isDateBased() );

		// Custom labels take their format and auto flag from the child entry at the same index. An
		// index outside either list leaves the format or the name empty.
		if (labelStyleCustom) {

			String customStr = "";
			if (pointIdx >= 0 && pointIdx < unitModel.size() )
				customStr = ((LabelEntry) unitModel.get(pointIdx)).getFormat();

			boolean b = false;
			if (pointIdx >= 0 && pointIdx < unitModel.size() )
				b = ((LabelEntry) unitModel.get(pointIdx)).isAutoFormat();

			categoryName = "";
			if (pointIdx >= 0 && pointIdx < axis.categoryLabels.size() )
				categoryName = LabelFormatter.format( shape.getFontSize(), axis.categoryLabels.get(pointIdx), customStr, b, shape.isDateBased() );
		}

		// get the value
		String value = LabelFormatter.format( shape.getFontSize(), pt.getValue(), numberFmt, autoFmt, shape.isDateBased() );

		// Custom labels use the point's custom text as the format, replacing the value formatted
		// above.
		if (labelStyleCustom) {
			value = LabelFormatter.format( shape.getFontSize(), pt.getValue(), pt.getCustomText(), pt.hasCustomText(), shape.isDateBased() );
		}

		// get percent
		String val = LabelFormatter.format( shape.getFontSize(), pctValue, percentFmt, autoFmt, shape.isDateBased() );


		// get separator
		String outputText = "";

		// A separator is added only after existing text, so no label starts with one. Example:
		// series "S", category "A" and value "10" with ", " give "S, A, 10".
		String separator = settings.getSeparator();

		settings.getFont();
		settings.prepare();
		settings.finish();
		settings.refreshStyle();

		// join the shown parts with the separator
		if ( settings.showSeries() ) {
			outputText+=seriesName;
		}
        if ( settings.showCategory() ) {
            if ( !"".equals( outputText ) )
				outputText+=separator;
            outputText+=categoryName;
        }
        if ( settings.showValue() ) {
            if ( !"".equals( outputText ) )
				outputText+=separator;
            outputText+=value;
        }
        if ( settings.showPercent() ) {
            if ( !"".equals( outputText ) )
				outputText+=separator;
            outputText+=val;
        }
        return outputText;
    }

	/**
	 * Computes the starting positions of the label block for each pie slice, and the dimensions of the label blocks.
	 * Returns the label bounds.
	 */
	public static ArrayList computeLabelPositions( Canvas3 canvas, PieChart pieChart )
		throws Exception
	{
		Point pt = new Point();
		pt.setX( 1 );
		pt.setY( 1 );

		Shape shape = pieChart.getDataModel().getScale();
		double[]     vals        = pieChart.getValues();
		PieSlice[]   slices      = pieChart.getSlices();

		// compute the pie total (a normalization value)
		double pieTotal = 0f;
		// The total sums the values as given, while each share uses the absolute value. A zero
		// total gives every slice 0% instead of dividing by zero.
		for (int j=0; j<vals.length; j++)
			 pieTotal += vals[j];

		ArrayList labelBounds = new ArrayList();

		for (int i = 0; i < slices.length; ++i) {
			PieSlice s = slices[i];

			// Missing or empty slices are skipped, so the returned list can be shorter than slices
			// and holds no entry for them.
			if (s == null || s.getLabel().length() < 1) continue;

			DataPoint3 pt2 = s.getEffect();
			ChartContext slide = pt2.getSeries().getSlide();

			LabelStyle labelSettings = pt2.getLabelStyle();

			// compute the amount of room the label wants
			double pctValue = ( pieTotal == 0.0 ) ? 0 : ( Math.abs( pt2.getValue() ) ) / ( pieTotal ) ;
            // Bold labels may take 17.5% of the chart width and others 20%: for a 400 px chart, 70
            // or 80.
            float maxLabelWidth = ( ( shape.getTextFrame().isSizeUnset() ) ? labelSettings.getFont().isBold() : labelSettings.getFont().isBold() ) ? (shape.getWidth() * 0.175f) : (shape.getWidth() * .2f);
            float maxLabelHeight = shape.getHeight();

			Size labelSize = PieChartRenderer.computeLabelSize( canvas, shape.getChildren(), slide.getIndexInOwner(), pt2.getIndex(), pctValue, maxLabelWidth, maxLabelHeight, 0 );

			Bounds.reset();
			Point labelStart;

			// Every position other than 1 and 3 takes the default branch, so labelStart is always
			// set before it is used below.
			switch (labelSettings.getPosition()) {

				case 1:

					// center the label on the point a quarter along the arc

					float[] rotationArr = new float[]{ 0 };
					// Position 1 centers the label on the point a quarter of the way along the
					// arc.
					labelStart = s.getMidPoint(0.25f, rotationArr );
					float rotation = rotationArr[0];

					labelStart.setX( labelStart.getX() - labelSize.getWidth() / 2 );
					labelStart.setY( labelStart.getY() - labelSize.getHeight() / 2 );

					break;

				default:

					float[] rotationArr2 = new float[]{ 0 };
					// Rotation is in degrees. Between 67.5 and 112.5 the left shift grows from 0
					// to the full width (half at 90). From 112.5 to 247.5 it is the full width,
					// and up to 292.5 it shrinks back to 0.
					labelStart = s.getMidPoint(0.5f, rotationArr2 ); // toEdge
					rotation = rotationArr2[0];

					// shift left depending on the angle
					if ( rotation > 67.5f && rotation < 112.5f )
						labelStart.setX( (float) ( labelStart.getX() - ( rotation - 67.5 ) * labelSize.getWidth() / 45.0 ) );
					else if (rotation >= 112.5f && rotation <= 247.5 )
						labelStart.setX( labelStart.getX() - labelSize.getWidth() );
					else if (rotation > 247.5f && rotation < 292.5) {
						labelStart.setX( (float) ( labelStart.getX() - labelSize.getWidth() + ( rotation - 247.5 ) * labelSize.getWidth() / 45.0 ) );
					}

					// From 0 to 180, Y grows by the slice depth. Above 180, Y is reduced by half
					// the label height, rising to the full height at 225, held there to 315, then
					// falling back to half at 360.
					if (rotation >= 0 && rotation <= 180) {
						labelStart.setY( labelStart.getY() + s.getDepth() );
					} else if ( rotation < 225 && rotation > 180) {
						labelStart.setY( labelStart.getY() - (labelSize.getHeight() * ( rotation - 135.0f ) / 90.0f ) );
					} else if ( rotation >= 225 && rotation <= 315) {
						labelStart.setY( labelStart.getY() - labelSize.getHeight() );
					} else if ( rotation > 315 && rotation<=360) {
						labelStart.setY( labelStart.getY() - labelSize.getHeight() + ( labelSize.getHeight() * (rotation - 315.0f) / 90.0f ) );
					}

					break;

				case 3 :

					float[] rotationArr3 = new float[]{ 0 };
					labelStart = s.getMidPoint(0.5f, rotationArr3 ); // toEdge
					rotation = rotationArr3[0];

					// Position 3 works in radians. Below 90 or above 270, X is reduced by width
					// times cos; between 0 and 180, Y is reduced by height times sin. At 45 both
					// shifts are about 0.71 of the label size.
					double theta = (Math.PI * rotation / 180);
					if ( rotation > 270 || rotation < 90 )
						labelStart.setX( labelStart.getX() - (float) ( labelSize.getWidth() * Math.cos( theta ) ) );

					if ( rotation > 0 && rotation < 180 )
						labelStart.setY( labelStart.getY() - (float) ( labelSize.getHeight() * Math.sin( theta ) ) );

					break;
			}

			Bounds sliceBounds = new Bounds( labelStart, labelSize );
			// A separate copy goes on the label style for measureAllLabels, while the returned
			// list gets sliceBounds itself.
			labelSettings.labelBounds = new Bounds(sliceBounds.getX(), sliceBounds.getY(), sliceBounds.getWidth(), sliceBounds.getHeight() );

			ListUtils.addAndIndex( labelBounds, sliceBounds );
		}

		return labelBounds;
	}

    /**
     * Grows the extent so that it covers how far the label bounds stick out of the content bounds on each axis.  Mutates extent.
     */
    public static void expandExtent( Bounds contentBounds, Bounds labelBounds, Size[] extent ) {

        // Null or empty label bounds leave the extent unchanged.
        if (labelBounds == null || (labelBounds.isEmpty()))
            return;

        // Each axis keeps the largest overhang on any side. Example: content left 100 and label
        // left 80 give 20; a label sticking 35 past the right edge then raises the width to 35.
        if (labelBounds.getLeft() < contentBounds.getLeft()) {
            float tmp = contentBounds.getLeft() - labelBounds.getLeft();
            if (tmp > extent[0].getWidth())
                extent[0].setWidth( tmp );
        }
        if (labelBounds.getRight() > contentBounds.getRight()) {
            float tmp = labelBounds.getRight() - contentBounds.getRight();
            if (tmp > extent[0].getWidth())
                extent[0].setWidth( tmp );
        }
        if (labelBounds.getTop() < contentBounds.getTop()) {
            float tmp = contentBounds.getTop() - labelBounds.getTop();
            if (tmp > extent[0].getHeight())
                extent[0].setHeight( tmp );
        }
        if (labelBounds.getBottom() > contentBounds.getBottom()) {
            float tmp = labelBounds.getBottom() - contentBounds.getBottom();
            if (tmp > extent[0].getHeight())
                extent[0].setHeight( tmp );
        }
    }

    /**
	 * Lays out and draws the pie chart for the first slide of the shape, storing the resulting layout bounds in the text frame.
	 */
	public static void layoutPieChart( Canvas3 canvas, Shape shape )
		throws Exception
	{
		// get the slide
		ArrayList<?> slides = shape.getChildren().getSlides();
		// Only the first slide is laid out; with no slides, get(0) throws.
		ChartContext slide = (ChartContext) slides.get(0);

		 // get the shape series
		 ShapeSeries series = slide.getShapes();

		 Color[] colors = new Color[series.getCount()];

		 for( int i = 0; i < series.getCount(); ++i ) {
			DataPoint3 pt = series.findPoint( i );
			// Read-only slides color each slice from the cell palette by index; otherwise every
			// slice takes the frame color.
			if ( slide.isReadOnly() ) {
				pt.getFill().setColor( shape.getCells( slide.isLazyLoad() ).colorAt( i ) );
			} else {
				pt.getFill().setColor( slide.getFrame().getFill().getStyle() );
			}
			 colors[i] = pt.getFill().getColor();
		 }

		 // get the values
		 double[] values = new double[series.getCount()];
		 for( int i = 0; i < series.getCount(); ++i ) {
			  // Slices use absolute values, and the percentages below divide by the sum of
			  // absolute values.
			  values[i] = Math.abs( series.findPoint( i ).getValue() );
		 }

		 // get the catlabels
		 String[] catLabels = new String[ series.getCount() ];
		 double categoryTotal = 0.0f;
		 for (int i=0; i < series.getCount(); i++)
			 categoryTotal += Math.abs( series.getPoint( i ).getValue() );
		 for (int i=0; i < series.getCount(); i++)
			 catLabels[i] = formatLabelText( slide, i, ( categoryTotal == 0.0 ) ? 0 : Math.abs( series.findPoint( i ).getValue() ) / categoryTotal );

         // get visible bounds
		 Rect bounds = shape.getTextFrame().outerRect;

		// shape type 48: shift down slightly
		if (shape.getShapeType() == 48
			) {
			// Trims 5 px from both the top and the bottom.
			bounds.setTop( bounds.getTop() + 5 );
 	  		bounds.setHeight( bounds.getHeight() - 10 );
		}

		 // compute label props and normalize bounds
		 bounds = layoutWithLabels( canvas, slide, bounds, values, colors, catLabels );

		// The text frame gets a copy of the fitted bounds before LayoutHelper runs.
		shape.getTextFrame().outerRect = new Rect( bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight() );
		shape.getTextFrame().applyBounds();

	    // The chart is rebuilt with the fitted bounds. It must come after layoutWithLabels, whose
	    // adjustPieBounds call sets the alpha read from the shape here.
	    PieChart pieChart = new PieChart( bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight(), values, colors, shape.getAlpha(), catLabels, series );
	    pieChart.applyData( slide );

		pieChart.drawAll(canvas);

        pieChart.drawSlices(canvas, slide);
	 }

	 /**
	 * For shape types 45 and 48, optionally insets the bounds by a margin derived from the chart size, then fits the
	 * pie's aspect ratio.  Mutates layoutBounds[0].
	 */
	public static void shrinkForLabels( Shape shape, Rect[] layoutBounds )
		throws Exception
	{
		// Bounds with no area, and shape types other than 45 and 48, are left alone.
		if (layoutBounds[0].getWidth() <= 0 || layoutBounds[0].getHeight() <= 0)
			return;

		if (shape.getShapeType() != 45 && shape.getShapeType() != 48)
			return;

		// smaller of the chart dimensions
		int mostCommonDimension = shape.getWidth();
		if (shape.getHeight() < mostCommonDimension )
			mostCommonDimension = shape.getHeight();

		// The margin is 14/230 of (smaller chart side minus 70), rounded, plus 6. A 300 px side
		// gives 14 + 6 = 20; sides under 70 make it less than 6.
		mostCommonDimension -= 70;

		// margin scales with the chart size
		int labelMargin = MathUtil.roundToInt( (double) ( 14.0f * mostCommonDimension / 230.0f ) ) + 6;

		// When a label margin is set, the bounds are inset here, and adjustPieBounds insets by the
		// same margin again if the width decides.
		if ( shape.getTextFrame().isSizeUnset() ) {

			layoutBounds[0].setLeft( layoutBounds[0].getLeft() + labelMargin );
			layoutBounds[0].setTop( layoutBounds[0].getTop() + labelMargin );
			layoutBounds[0].setWidth( layoutBounds[0].getWidth() - (labelMargin * 2) );
			layoutBounds[0].setHeight( layoutBounds[0].getHeight() - (labelMargin * 2) );
		}

		adjustPieBounds( layoutBounds, shape, labelMargin );
	}

    /**
     * Fits the bounds to the aspect ratio of the pie for the shape's view angle and updates the shape's alpha.
     */
    public static void adjustPieBounds( Rect[] layoutBounds, Shape shape, int labelMargin )
    {
        final double aVal = 0.1428571492433548 / Math.cos( 0.17453292519943295 );

        // Depth is used as a view angle in degrees. The factor below is the pie's height per unit
        // of width.
        double viewAngle = shape.getDepth() * Math.PI / 180;

        // If the height needed for the full width fits, the width decides; otherwise the height
        // decides and the width is narrowed around its center. Example: at 90 degrees the factor
        // is 1, so 400x300 becomes 300x300 with left moved by 50.
        if ( layoutBounds[0].getWidth() * ( Math.sin( viewAngle ) + ( shape.getRowHeight() * aVal / 100 )*Math.cos( viewAngle ) )
                   <= layoutBounds[0].getHeight()
            ) {

            // the width decides: inset by the margin and fit the height to it
            layoutBounds[0].setLeft( layoutBounds[0].getLeft() + labelMargin );
            layoutBounds[0].setTop( layoutBounds[0].getTop() + labelMargin );
            layoutBounds[0].setWidth( layoutBounds[0].getWidth() - (labelMargin * 2) );
            layoutBounds[0].setHeight( layoutBounds[0].getHeight() - (labelMargin * 2) );

            double expandedHeight = layoutBounds[0].getWidth()
                * ( Math.sin( viewAngle ) + ( shape.getRowHeight() * aVal / 100 )*Math.cos( viewAngle ) );
			// The new height is centered vertically within the inset area.
			layoutBounds[0].setTop( MathUtil.toPixels( layoutBounds[0].getTop() + ( layoutBounds[0].getHeight() / 2.0f ) - expandedHeight / 2));
			layoutBounds[0].setHeight( MathUtil.toPixels(expandedHeight) );

        } else {

            // the height decides: fit the width to it, keeping the center
            double fittedWidth = layoutBounds[0].getHeight()
                / ( Math.sin( viewAngle ) + ( shape.getRowHeight() * aVal / 100 )*Math.cos( viewAngle ) );
            layoutBounds[0].setLeft( MathUtil.toPixels( layoutBounds[0].getLeft() + ( layoutBounds[0].getWidth() / 2.0f ) - fittedWidth / 2));
            layoutBounds[0].setWidth( MathUtil.toPixels( fittedWidth ) );

        }

		// Alpha is the depth part's share of the final height; at 90 degrees cos is 0, so alpha is
		// 0.
		shape.setAlpha( (float) ( layoutBounds[0].getWidth() * aVal * shape.getRowHeight() / 100 * Math.cos( viewAngle ) / layoutBounds[0].getHeight() ) );

	}

}

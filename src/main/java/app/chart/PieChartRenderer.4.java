package app.chart;

import app.chart.core.shared.geom.Rect;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public final class PieChartRenderer {

	public static float defaultRatio = 0.6F;

	/**
	 * Moves the label bounds of a run of linked slices so that neighbouring labels stop
	 * overlapping. The LabelStyle bounds are changed in place, and nothing is returned. A list
	 * with fewer than two indexes is left untouched.
	 */
	public static void alignLinkedNodes(ChartContext ct, ArrayList<Integer> indexes, Rect ri,
		Rect ro, ArrayList<Double> angles)
	{
		Rect limits = ct.getContext().limits;
		
		if (indexes.size() <= 1) {
			return;
		}
		
		// Collects the leading run of indexes that count as linked. Two entries belong together if
		// they are consecutive, or if every shape between them has a label with zero width or
		// height. A step that does not go upward also ends the run, because the inner loop cannot
		// then reach max.
		ArrayList<Integer> subIndexes = new ArrayList<>();
		
		ListUtils.add(subIndexes, indexes.get(0));

		int i, max, last, first = 0;
		

		for (i = 1; i < indexes.size(); i++)
		{
			last = subIndexes.get(subIndexes.size() - 1);
			first = indexes.get(i);

			if (first != last + 1) {
				max = first;
				for (first = last + 1; first < max; first++) {
					
					LabelStyle lbl = ct.getShapes().getShape(first).getLabel();

					if (lbl.bounds.getWidth() != 0 && lbl.bounds.getHeight() != 0) {
						break;
					}
				}

				// Some label in the gap has a real size, so the run stops here. The loop variable
				// i is left pointing at the first entry outside the run.
				if (first != max) {
					break;
				}
			}
			
			ListUtils.add(subIndexes, indexes.get(i));
		}
		
		int m, j;

		ArrayList<Integer> newIndexes = new ArrayList<>();
		// If the run did not cover the whole list, the entries from i onward go first, followed by
		// the run. For example, [3,4,9,10] with a visible label at 5 becomes [9,10,3,4]. Only the
		// leading run is checked for gaps.
		if (subIndexes.size() == indexes.size()) 
		{
			ListUtils.addAll(newIndexes, indexes);

		} else {
		
			for (j = i; j < indexes.size(); j++) {
				ListUtils.add(newIndexes, indexes.get(j));
			}

			ListUtils.addAll(newIndexes, subIndexes);
		}
			
		// The middle entry is the anchor, and the layout walks outward from it in both directions.
		// A size of 5 gives m = 2. A size of 2 gives m = 0, so the second label is always handled
		// by the "after" loop.
		m = newIndexes.size() / 2;

		if (newIndexes.size() == 2) {
			m = 0;
		}

		// The anchor's label kind picks the direction of the layout. Any kind outside 1 to 8 moves
		// nothing here, and those labels only go through the final clamp.
		int style = ct.getShapes().getShape(newIndexes.get(m)).getLabel().getKind();
		LabelStyle ls, lln, lp;
		double angle;

		switch (style) 
		{

			// Kind 1: the anchor moves up by half its height and right by half its width, without
			// passing minY or maxRight. Earlier labels go to the left and up. Later labels go down
			// and right.
			case 1:
				
				ls = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				if (ls.bounds.getTop() >  limits.getMinY()) {
					if (ls.bounds.getTop() - (ls.bounds.getHeight() / 2) > limits.getMinY()) {
						ls.bounds.setTop(ls.bounds.getTop() - (ls.bounds.getHeight() / 2));			
					}  else {
						ls.bounds.setTop(limits.getMinY());
					}
				}

				if (ls.bounds.getRight() < limits.getMaxRight()) {
					if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
						ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
					}  else {
						ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
					}
				}

				lln = ls;

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();					

					// The label is moved by the absolute edge distance plus 2, measured from the
					// label moved just before it. So an overlapping label lands exactly 2 past its
					// neighbour, but a label that already had a gap moves further out. With a
					// neighbour bottom of 50, a top of 45 becomes 52, while a top of 55 becomes
					// 60.
					float vd = Math.abs(lln.bounds.getLeft() - ls.bounds.getRight());
					
					ls.bounds.setLeft(ls.bounds.getLeft() - (vd + 2));					

					if (ls.bounds.getTop() >  limits.getMinY()) {
						if (ls.bounds.getTop() - ls.bounds.getHeight() > limits.getMinY()) {
							ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight());			
						}  else {
							ls.bounds.setTop(limits.getMinY());
						}
					}
		
					lln = ls;
				}

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();
					
					float dt = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());

					ls.bounds.setTop(ls.bounds.getTop() + (dt + 2));
					
					if (ls.bounds.getRight() < limits.getMaxRight()) {
						if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
							ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
						}  else {
							ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
						}
					}

					lln = ls;
	
				}
				
			
				break;
			
			// Kind 2: every label moves right by half its width. Labels before the anchor are
			// stacked above it and labels after it below.
			case 2:

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();
				
				for (i = 0; i < newIndexes.size(); i++) {

					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();

					if (ls.bounds.getRight() < limits.getMaxRight()) {
						if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
							ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
						}  else {
							ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
						}
					}	
				}			

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();					

					float dt = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));					
		
					lln = ls;
				}

				lln =  ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();
					
					float dl = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());
					ls.bounds.setTop(ls.bounds.getTop() + (dl + 2));
	
					lln = ls;
	
				}
				
				break;

			// Kind 3: the anchor moves down and right by half its size. Earlier labels go up and
			// right, and later labels go down.
			case 3: {

				ls = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				if (ls.bounds.getBottom() < limits.getMaxBottom()) {
					if (ls.bounds.getBottom() + (ls.bounds.getHeight() / 2) < limits.getMaxBottom()) {
						ls.bounds.setTop(ls.bounds.getTop() + (ls.bounds.getHeight() / 2));			
					}  else {
						ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
					}
				}

				if (ls.bounds.getRight() < limits.getMaxRight()) {
					if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
						ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
					}  else {
						ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
					}
				}

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();					

					float dt = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));					

					if (ls.bounds.getRight() < limits.getMaxRight()) {
						if (ls.bounds.getRight() + (ls.bounds.getWidth() / 2) < limits.getMaxRight()) {
							ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth() / 2));			
						}  else {
							ls.bounds.setLeft(limits.getMaxRight() - ls.bounds.getWidth());
						}
					}					
		
					lln = ls;
				}
				
				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();
					
					float dl = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());
					ls.bounds.setTop(ls.bounds.getTop() + (dl + 2));
	
					lln = ls;
				}

				break;
			}

			// Kind 4: the anchor drops by its full height. It moves left by half its width only
			// when its angle is above -PI/2 and there are more than two labels.
			case 4: {

				/* adjust top and left */
				ls = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				if (ls.bounds.getBottom() < limits.getMaxBottom()) {
					if (ls.bounds.getBottom() + (ls.bounds.getHeight()) < (limits.getMaxBottom())) {
						ls.bounds.setTop(ls.bounds.getTop() + (ls.bounds.getHeight()));			
					}  else {
						ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
					}
				}

				angle = ls.angle;

				if (angle > -Math.PI / 2 && newIndexes.size() > 2) {
					ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));	
				}		

				lln = ls;

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();					

					float dt = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() + (dt + 2));					
		
					lln = ls;
				}

				// Spreads labels 1 to m-1 downward into the space left below label m-1. With
				// maxBottom 400, a bottom of 340 and m = 3, difh is 30. Each label moves by the
				// gap plus 2, or by difh if the gap is at least difh. A label does not move at all
				// when difh is zero or negative.
				if (m >= 2) {

					LabelStyle lln2;
					int u;					
					float dt, difh;

					lln2 = ct.getShapes().getShape(newIndexes.get(newIndexes.size() - 1)).getLabel();
					difh = (limits.getMaxBottom() - ct.getShapes().getShape(newIndexes.get(m - 1)).getLabel().bounds.getBottom()) / (m - 1);				
					lln = ct.getShapes().getShape(newIndexes.get(0)).getLabel();
									
					for (u = 1; u < m; u++) {
						ls = ct.getShapes().getShape(newIndexes.get(u)).getLabel();					
						dt = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() + (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop() + difh);
							}
						}	

						lln = ls;		
					}
				}

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();
					
					float dl = Math.abs(lln.bounds.getLeft() - ls.bounds.getRight());
					ls.bounds.setLeft(ls.bounds.getLeft() - (dl + 2));	

					lln = ls;		
				}

				if (newIndexes.size() - (m + 1) >= 2) {
					LabelStyle lni2;
					int u;
					float dt, difh;

					
					lni2 = ct.getShapes().getShape(newIndexes.get(newIndexes.size() - 1)).getLabel();
					lln = ct.getShapes().getShape(newIndexes.get(m + 1)).getLabel();
					difh = (limits.getMaxBottom() - lln.bounds.getBottom()) / (m - 1);				
	

					// Walks the tail back from the second-to-last label toward the anchor. Each
					// label is spaced against the last label, or against the one moved just before
					// it.
					for (u = newIndexes.size() - 2; u > m; u--) {
						ls = ct.getShapes().getShape(newIndexes.get(u)).getLabel();					
						dt = Math.abs(lni2.bounds.getBottom() - ls.bounds.getTop());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() + (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop() + difh);
							}
						}	

						lni2 = ls;		
					}
					
				}

				break;
			}

			// Kind 5: the anchor moves down by half its height and left by half its width. Earlier
			// labels go right and down, and later labels go up and left.
			case 5:
			
				ls = ct.getShapes().getShape(newIndexes.get(m)).getLabel();	

				if (ls.bounds.getBottom() < limits.getMaxBottom()) {
					if (ls.bounds.getBottom() + (ls.bounds.getHeight() / 2) < limits.getMaxBottom()) {
						ls.bounds.setTop(ls.bounds.getTop() + (ls.bounds.getHeight() / 2));			
					}  else {
						ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
					}
				}

				if (ls.bounds.getLeft() > limits.getMinX()) {
					if (ls.bounds.getLeft() + ( ls.bounds.getWidth() / 2) > limits.getMinX()) {
						ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));	
					}  else {
						ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
					}
				}

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();					

					float dt = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() + (dt + 2));					

					if (ls.bounds.getBottom() < limits.getMaxBottom()) {
						if (ls.bounds.getBottom() + ls.bounds.getHeight() < limits.getMaxBottom()) {
							ls.bounds.setTop(ls.bounds.getTop() + ls.bounds.getHeight());	
						}  else {
							ls.bounds.setTop(limits.getMaxBottom() - ls.bounds.getHeight());
						}
					}

					lln = ls;		
				}


				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();

					float dl = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dl + 2));

					if (ls.bounds.getLeft() >  limits.getMinX()) {
						if (ls.bounds.getLeft() + ( ls.bounds.getWidth()) > limits.getMinX()) {
							ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth()));	
						}  else {
							ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
						}
					}
	
					lln = ls;		
				}
				
				
		 		break;

			// Kind 6: every label moves left by half its width. Labels after the anchor are
			// stacked above it and labels before it below.
			case 6:
				
				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = 0; i < newIndexes.size(); i++) {
					ls= ct.getShapes().getShape(newIndexes.get(i)).getLabel();	

					if (ls.bounds.getLeft() >  limits.getMinX()) {
						if (ls.bounds.getLeft() + ( ls.bounds.getWidth() / 2) > limits.getMinX()) {
							ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));	
						}  else {
							ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
						}
					}	
				}

				lln =  ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();					
				
					float dl = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());
					ls.bounds.setTop(ls.bounds.getTop() - (dl + 2));					

					lln = ls;
				}

				lln =  ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m - 1; i >= 0; i--) {
					lp = ct.getShapes().getShape(newIndexes.get(i)).getLabel();
					
					float dl = Math.abs(lln.bounds.getBottom() - lp.bounds.getTop());
					lp.bounds.setTop(lp.bounds.getTop() + (dl + 2));	

					lln = lp;		
				}

			    break;
			
			// Kind 8 is kind 4 turned upward. The anchor rises by its full height and moves right
			// only for angles between -3PI/2 and 0, and only when there are more than two labels.
			case 8:

				
				ls = ct.getShapes().getShape(newIndexes.get(m)).getLabel();	
				lln = ls;

				if (ls.bounds.getTop() >  limits.getMinY()) {
			
					if (ls.bounds.getTop() - ls.bounds.getHeight() > limits.getMinY()) {
						ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight());			
					}  else {
						ls.bounds.setTop(limits.getMinY());
					}
				}

				angle = ls.angle;

				if (angle < 0 && angle > -3*Math.PI/2 && newIndexes.size() > 2) {
					ls.bounds.setLeft(ls.bounds.getLeft() + (ls.bounds.getWidth()/2));		
				}

				for (i = m - 1; i >= 0; i--) {
					
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();					

					float dt = Math.abs(lln.bounds.getLeft() - ls.bounds.getRight());
					ls.bounds.setLeft(ls.bounds.getLeft() - (dt + 2));	

					lln = ls;				
				}

				if (m >= 2) {

					LabelStyle lln2;
					int u;					
					float dt, difh;

					lln2 = ct.getShapes().getShape(newIndexes.get(newIndexes.size() - 1)).getLabel();
					// The upward spread uses the room above label m-1, divided over m-1 steps.
					difh = (ct.getShapes().getShape(newIndexes.get(m - 1)).getLabel().bounds.getTop() - limits.getMinY()) / (m - 1);			
					lln = ct.getShapes().getShape(newIndexes.get(0)).getLabel();
					
					for (u = 1; u < m; u++) {
						ls = ct.getShapes().getShape(newIndexes.get(u)).getLabel();					
						dt = Math.abs(lln.bounds.getTop() - ls.bounds.getBottom());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop()  - difh);
							}
						}	

						lln = ls;		
					}
				}

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();
					
					float dl = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() + (dl + 2));	

					
					lln = ls;		
				}

				if (newIndexes.size() - (m + 1) >= 2) {

					LabelStyle lni2;
					int u;					
					float dt, difh;
					
					lni2 = ct.getShapes().getShape(newIndexes.get(newIndexes.size() - 1)).getLabel();
					difh = (ct.getShapes().getShape(newIndexes.get(m + 1)).getLabel().bounds.getTop() - limits.getMinY()) / (m - 1);			

					for (u = newIndexes.size() - 2; u > m; u--) {
						ls = ct.getShapes().getShape(newIndexes.get(u)).getLabel();					
						dt = Math.abs(lni2.bounds.getTop() - ls.bounds.getBottom());

						if (dt < difh) {						
							ls.bounds.setTop(ls.bounds.getTop() - (dt + 2));
						} else {
							if (difh > 0) {
								ls.bounds.setTop(ls.bounds.getTop() - difh);
							}
						}	

						lni2 = ls;		
					}
					
				}
				
		 		break;


			// Kind 7: the anchor moves up and left by half its size. Earlier labels go down and
			// left, and later labels go right and up.
			case 7: {

				ls = ct.getShapes().getShape(newIndexes.get(m)).getLabel();				

				if (ls.bounds.getTop() > limits.getMinY()) {
					if (ls.bounds.getTop() - ls.bounds.getHeight() / 2 > limits.getMinY()) { 
						ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight() / 2);			
					}  else {
						ls.bounds.setTop(limits.getMinY());
					}
				}				

				if (ls.bounds.getLeft() > limits.getMinX()) {
					if (ls.bounds.getLeft() + ( ls.bounds.getWidth() / 2) > limits.getMinX()) {
						ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth() / 2));
						
					}  else {
						ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
					}
				}			

				lln = ls;
			
				for (i = m - 1; i >= 0; i--) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();	
			
				
					float dt = Math.abs(lln.bounds.getBottom() - ls.bounds.getTop());
					ls.bounds.setTop(ls.bounds.getTop() + (dt+2)); 

					if (ls.bounds.getLeft() > limits.getMinX()) {
						if (ls.bounds.getLeft() + ( ls.bounds.getWidth()) > limits.getMinX()) {
							ls.bounds.setLeft(ls.bounds.getLeft() - (ls.bounds.getWidth()));	
						}  else {
							ls.bounds.setLeft(limits.getMinX() + ls.bounds.getWidth());
						}
					}

					lln = ls;		
				}

				lln = ct.getShapes().getShape(newIndexes.get(m)).getLabel();

				for (i = m + 1; i < newIndexes.size(); i++) {
					ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();
					
					float dt = Math.abs(lln.bounds.getRight() - ls.bounds.getLeft());
					ls.bounds.setLeft(ls.bounds.getLeft() +(dt + 2));	

					if (ls.bounds.getTop() > limits.getMinY()) {
						if (ls.bounds.getTop() - ls.bounds.getHeight() > limits.getMinY()) {
							ls.bounds.setTop(ls.bounds.getTop() - ls.bounds.getHeight());
						}  else {
							ls.bounds.setTop(limits.getMinY());
						}
					}

					lln = ls;		
				}
			
				break;

			}

		
	    }

		/* keep every label inside the limits */

		for (i = 0; i < newIndexes.size(); i++) {
			// The right and bottom checks run after the left and top checks, so the right and
			// bottom edges win. A label 120 wide within limits 0 to 100 ends with its left edge at
			// -20.
			ls = ct.getShapes().getShape(newIndexes.get(i)).getLabel();

			if (ls.bounds.getLeft() < limits.getMinX()) {
				ls.bounds.setLeft(limits.getMinX());	
			}

			if (ls.bounds.getTop() < limits.getMinY()) {
				ls.bounds.setTop(limits.getMinY());	
			}

			if (ls.bounds.getRight() > limits.getMaxX()) {
				ls.bounds.setLeft(limits.getMaxX() - ls.bounds.getWidth());
			}

			if (ls.bounds.getBottom() > limits.getMaxY()) {
				ls.bounds.setTop(limits.getMaxY() - ls.bounds.getHeight());
			}	

		}

	}

}

package app.chart;

/**
 * The sheet's shared formulas, each at the place its id names; used places are below used and
 * count of them are held.
 */
public class DrawingList {

	public Worksheet sheet;
	public CellFormula[] formulas = new CellFormula[8];
	public int used;
	public int count;
	/** The formulas calculated while a calculation tracks them. */
	public java.util.ArrayList<CellFormula> tracker = new java.util.ArrayList<CellFormula>();

	public DrawingList(Worksheet sheet) {
		this.sheet = sheet;
	}

	public CellFormula itemAt(int id) {
		return formulas[id];
	}

	/** Stores formula in the first free place, which becomes its id. */
	public int add(CellFormula formula) {
		int id = 0;
		while(id<used && formulas[id] != null) {
			id++;
		}
		if(id == formulas.length) {
			CellFormula[] grown = new CellFormula[id*2];
			System.arraycopy(formulas,0,grown,0,id);
			formulas = grown;
		}
		formulas[id] = formula;
		formula.id = id;
		if(id == used) {
			used++;
		}
		count++;
		return id;
	}

	public void removeAt(int id) {
		if(formulas[id] != null) {
			formulas[id] = null;
			count--;
			while(used>0 && formulas[used-1] == null) {
				used--;
			}
		}
	}

	public void remove(int id) {
		removeAt(id);
	}

	public void clearAll() {
		for(int i=0;i<used;i++) {
			formulas[i] = null;
		}
		used = 0;
		count = 0;
	}
}

package app.chart;

/**
 * The QR decomposition of a least-squares design matrix X (observations by predictors), by
 * Gram-Schmidt orthogonalisation of its columns in their order: X = Q R with Q's columns
 * orthonormal and R upper triangular. The coefficients of the fit of y are R^-1 Q^T y
 * (leftMatrix() is R, rightMatrix() Q^T). A diagonal value of R (singularValues()) near 0 marks a
 * column that depends linearly on the ones before it.
 */
public class Decomposition {

    /** Q^T: one orthonormal row per column of X (a zero row for a dependent column). */
    public double[][] qt;
    /** R, columns by columns. */
    public double[][] r;

    /**
     * Decomposes a, whose rows are the columns of X (one row per predictor) when transposed, else
     * whose rows are the observations.
     */
    public Decomposition(double[][] a, boolean transposed) {
        double[][] columns = transposed ? a : MatrixOps.transpose(a);
        int m = columns.length;
        int n = columns[0].length;
        qt = new double[m][n];
        r = new double[m][m];
        for (int j = 0; j < m; j++) {
            double[] v = columns[j].clone();
            for (int i = 0; i < j; i++) {
                double dot = 0.0;
                for (int t = 0; t < n; t++) {
                    dot += qt[i][t] * columns[j][t];
                }
                r[i][j] = dot;
                for (int t = 0; t < n; t++) {
                    v[t] -= dot * qt[i][t];
                }
            }
            double norm = 0.0;
            for (int t = 0; t < n; t++) {
                norm += v[t] * v[t];
            }
            norm = Math.sqrt(norm);
            r[j][j] = norm;
            if (norm > 1e-12) {
                for (int t = 0; t < n; t++) {
                    qt[j][t] = v[t] / norm;
                }
            }
        }
    }

    /** The diagonal of R, one value per column of X. */
    public double[] singularValues() {
        double[] d = new double[r.length];
        for (int i = 0; i < d.length; i++) {
            d[i] = r[i][i];
        }
        return d;
    }

    public double[][] leftMatrix() {
        return r;
    }

    public double[][] rightMatrix() {
        return qt;
    }

    /**
     * The order in which the rows of a (one per predictor) enter the fit: greedily the row that
     * adds most that the rows before it don't span (the largest remaining norm), the constant row
     * (row 0) first when withConstant.
     */
    public static int[] pivotOrder(double[][] a, boolean withConstant) {
        int m = a.length;
        int n = a[0].length;
        double[][] rest = new double[m][];
        for (int i = 0; i < m; i++) {
            rest[i] = a[i].clone();
        }
        int[] order = new int[m];
        boolean[] used = new boolean[m];
        for (int step = 0; step < m; step++) {
            int best = -1;
            double bestNorm = -1.0;
            for (int i = 0; i < m; i++) {
                if (used[i]) {
                    continue;
                }
                double norm = 0.0;
                for (int t = 0; t < n; t++) {
                    norm += rest[i][t] * rest[i][t];
                }
                if (step == 0 && withConstant ? i == 0 : norm > bestNorm) {
                    best = i;
                    bestNorm = norm;
                    if (step == 0 && withConstant) {
                        break;
                    }
                }
            }
            order[step] = best;
            used[best] = true;
            double norm = Math.sqrt(Math.max(bestNorm, 0.0));
            if (norm > 1e-12) {
                double[] q = new double[n];
                for (int t = 0; t < n; t++) {
                    q[t] = rest[best][t] / norm;
                }
                for (int i = 0; i < m; i++) {
                    if (!used[i]) {
                        double dot = 0.0;
                        for (int t = 0; t < n; t++) {
                            dot += q[t] * rest[i][t];
                        }
                        for (int t = 0; t < n; t++) {
                            rest[i][t] -= dot * q[t];
                        }
                    }
                }
            }
        }
        return order;
    }
}

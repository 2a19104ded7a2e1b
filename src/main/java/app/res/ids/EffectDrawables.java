/*
 * Copies the nine R.drawable ids of the opening effect into fields named exactly like their
 * resources.
 */
package app.res.ids;

import bgn.gogohero.dk.R;

/**
 * The opening scene's effect frames by name (op_effect1 to op_effect9).
 */
public final class EffectDrawables {
	/**
	 * Numbering starts at 1 and ends at 9, so a loop that counts frames from 0 must add one to
	 * reach each name.
	 */
	public static final int op_effect1 = R.drawable.op_effect1;
	public static final int op_effect2 = R.drawable.op_effect2;
	public static final int op_effect3 = R.drawable.op_effect3;
	public static final int op_effect4 = R.drawable.op_effect4;
	public static final int op_effect5 = R.drawable.op_effect5;
	public static final int op_effect6 = R.drawable.op_effect6;
	public static final int op_effect7 = R.drawable.op_effect7;
	public static final int op_effect8 = R.drawable.op_effect8;
	public static final int op_effect9 = R.drawable.op_effect9;
}

/*
 * Declares an empty activity with no behaviour of its own.
 */
package cs.essentials.optimusramcleaner;

import android.app.Activity;

public class Memory extends Activity {}

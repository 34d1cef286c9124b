/*
 * A View.OnTouchListener under another name; it declares no members.
 */
package ads;

import android.view.View;

public interface AdsHelper extends View.OnTouchListener {
}

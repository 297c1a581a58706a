/*
 * Hides the soft keyboard and reacts to the keyboard's finishing actions. hideKeyboard picks the
 * focused view, or the window's root view, and passes its window token to the input method
 * manager. setOnDoneListener turns Next, Done or a pressed Enter key into one callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardUtils {
  public static void hideKeyboard(Context context) {
    if (context == null) {
      return;
    }
    View view = getFocusedViewOrRoot(context);
    hideKeyboardFor(context, view);
  }

  public static void hideKeyboardFor(Context context, View view) {
    if (context == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void setOnDoneListener(EditText editText, final Callback callback) {
    editText.setOnEditorActionListener(
      new EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // Enter is matched only on key down, so the key-up event returns false and a single
          // press fires the callback once. Returning true consumes the action.
          if ((actionId == EditorInfo.IME_ACTION_NEXT) ||
              (actionId == EditorInfo.IME_ACTION_DONE) ||
              (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            callback.onDone();
            return true;
          }
          return false;
        }
      });
  }
  
  private static View getFocusedViewOrRoot(Context context) {
    View view;
    // An Activity yields its focused view, which also loses focus here, or its decor view when
    // nothing has focus; any other Context gets a new detached View.
    if (context instanceof Activity) {
      view = ((Activity)context).getCurrentFocus();
      if (view != null) {
        view.clearFocus();
      } else {
        view = ((Activity)context).getWindow().getDecorView();
      }
    } else {
      view = new View(context);
    }
    return view;
  }

    public interface Callback {
        void onDone();
    }
}

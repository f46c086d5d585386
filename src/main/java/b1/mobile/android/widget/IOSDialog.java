/*
 * Dialog with a title, header, message and two text buttons that each dismiss it, configured
 * through chained setters. Subclasses supply their own body by overriding createContentView, which
 * the constructor places in the container. They can also veto button clicks through
 * shouldHandleClick. The dialog starts non-cancelable, so back presses and outside taps do not
 * close it unless setDismissable(true) is called.
 */
package b1.mobile.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.service.mobile.android.R;

public class IOSDialog extends Dialog {

  public interface DialogAction {
    void execute();
  }


  /**
   * Passing this shared do-nothing action to setPositiveButton keeps the negative button visible,
   * unlike passing null.
   */
  public static DialogAction noOpAction = new DialogAction() {
    @Override
    public void execute() {

    }
  };
  public TextView positiveButton;
  TextView messageView;
  TextView negativeButton;
  TextView titleView;
  TextView headerView;
  View dividerView;
  /**
   * Default listener for both buttons until a setter replaces it; it only dismisses.
   */
  private View.OnClickListener dismissListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      dismiss();
    }
  };
  private Context context;

  public IOSDialog(Context context) {
    this(context, R.style.IOSDialog);
  }

  public IOSDialog(Context context, int themeResid) {
    super(context, themeResid);
    this.context = context;
    // The layout must be set before initViews so that findViewById can find the views.
    setContentView(R.layout.view_ios_dialog);

    initViews();
    setDismissable(false);
  }

  private void initViews() {
    messageView = (TextView) findViewById(R.id.tv_message);
    negativeButton = (TextView) findViewById(R.id.tv_negativeButton);
    positiveButton = (TextView) findViewById(R.id.tv_positiveButton);
    titleView = (TextView) findViewById(R.id.tv_title);
    headerView = (TextView) findViewById(R.id.tv_header);
    dividerView = findViewById(R.id.divider);


    positiveButton.setOnClickListener(dismissListener);
    negativeButton.setOnClickListener(dismissListener);

    LinearLayout container = (LinearLayout) findViewById(R.id.container);
    // A non-null content view replaces everything the layout put in the container and fills it.
    if (createContentView() != null) {
      container.removeAllViews();
      container.addView(createContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
  }



  public IOSDialog setPositiveAction(DialogAction action) {
    // A null title keeps the button's current text.
    return setPositiveButton(null, action);
  }

  public IOSDialog setTitle(String title) {
    if (title != null) {
      titleView.setText(title);
    }

    return this;
  }

  public IOSDialog setPositiveButton(String title, final DialogAction action) {
    if (title != null) {
      positiveButton.setText(title);
    }
    // The negative button's visibility is tied to the positive action: a null action hides it, so
    // the dialog shows a single button.
    setNegativeHidden(false);

    if (action == null) {
      setNegativeHidden(true);
    }
    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Returning false from shouldHandleClick skips both the action and the dismiss, so the
        // dialog stays open.
        if (!shouldHandleClick(v)) {
          return;
        }
        if (action != null) {
          action.execute();
        }
        dismiss();
      }
    });

    return this;
  }

  public View createContentView() {
    return null;
  }

  public IOSDialog setNegativeAction(DialogAction action) {
    return setNegativeButton(null, action);
  }

  public IOSDialog setMessage(String message) {
    if (message != null && messageView != null) {
      messageView.setText(message);
      messageView.setVisibility(View.VISIBLE);
    }
    return this;
  }

  /**
   * Unlike setPositiveButton, this does not change the negative button's visibility.
   */
  public IOSDialog setNegativeButton(String title, final DialogAction action) {

    if (title != null)
      negativeButton.setText(title);

    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!shouldHandleClick(v))
          return;

        if (action != null) {
          action.execute();
        }

        dismiss();
      }
    });
    return this;
  }



  public IOSDialog setDismissable(boolean canDismiss) {
    setCancelable(canDismiss);
    return this;
  }



  /**
   * Hook for subclasses; here every click is handled.
   */
  public boolean shouldHandleClick(View v) {
    return true;
  }


  /**
   * 标题
   */
  public IOSDialog setHeader(String header) {
    if (header != null) {
      headerView.setVisibility(View.VISIBLE);
      headerView.setText(header);
    }

    return this;
  }

  public IOSDialog setNegativeHidden(boolean hidden) {
    negativeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    return this;
  }

}

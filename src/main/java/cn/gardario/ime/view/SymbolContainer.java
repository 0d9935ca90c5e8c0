/*
 * A symbol panel that inflates a layout holding back and delete buttons, an associate-text view
 * and a T9 list, and hands those parts out through getters. Back hides the panel. Delete first
 * hides it when the controller's composing text is empty, then sends a delete key code that
 * depends on whether the keyboard type is T9. Before each measure both buttons are sized to a
 * sixth of the IME input view's height, so they follow the keyboard's current height.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.gardario.ime.App;
import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardType;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

public class SymbolContainer extends FrameLayout implements View.OnClickListener {

    private LinearLayout container;
    private ImageButton backButton;
    private ImageButton deleteButton;
    private AllAssociateText associateText;
    private SymbolT9LeftviewContainer t9LeftView;
    private View controlView;

    /**
     * Fills the panel as it opens: the grid and its T9 list show the controller's current state.
     */
    public static void init() {
	// Every listener registered with the controller has its refresh called, including both T9 list
	// containers, which register themselves in their constructors.
	InputController.getInstance().notifyListeners();
    }

    public SymbolContainer(Context context) {
	this(context, null);		
    }

    public SymbolContainer(Context context, AttributeSet attrs) {
	super(context, attrs);
	container = (LinearLayout) App.getInstance().getImeService().getLayoutInflater().inflate(R.layout.symbol_container, null);

	controlView  = container.findViewById(R.id.sc_contrl);
	// The resource fraction is applied to screen width in portrait and screen height in landscape.
	// For example, a fraction of 0.15 on 1080 px gives 162 px.
	controlView.getLayoutParams().width = (int) ((App.getInstance().isPortrait() ? App.getInstance().getScreenWidth() : App.getInstance()
		.getScreenHeight()) * App.getInstance().getResources().getFraction(R.fraction.t9_key_Width_small, 1, 1));


	addView(container);
	backButton = (ImageButton) container.findViewById(R.id.sc_back);
	backButton.setOnClickListener(this);
	deleteButton = (ImageButton) container.findViewById(R.id.sc_del);
	deleteButton.setOnClickListener(this);
	associateText = (AllAssociateText) container.findViewById(R.id.sc_associate);
	t9LeftView = (SymbolT9LeftviewContainer) container.findViewById(R.id.sc_t9_leftview_container);
    }	

    public final LinearLayout getContentView() {
	return container;
    }

    public final AllAssociateText getAssociateText() {
	return associateText;
    }

    public final SymbolT9LeftviewContainer getT9LeftView() {
	return t9LeftView;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.sc_del:
	    // The test runs before the key is sent, so it sees the composing text as it was before
	    // this delete.
	    if (StringUtils.isEmpty(InputController.getInstance().getComposing().getText())) {
		setVisibility(View.INVISIBLE);
	    }
	    if (KeyboardManager.getInstance().getKeyboardType().equals(KeyboardType.T9)) {
		// T9 keyboards get the code -11003 instead of the platform delete code. Both go through
		// the controller's onKey with empty text.
		InputController.getInstance().onKey(-11003, "");
	    } else {
		InputController.getInstance().onKey(Keyboard.KEYCODE_DELETE, "");
	    }
	    break;
	case R.id.sc_back:
	    setVisibility(View.INVISIBLE);
	    break;
	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// Before the service has created its input view this is null, and the buttons keep their
	// previous heights. Example: an input view 300 px high gives 50 px per button.
	if (App.getInstance().getImeService().getInputView() != null) {
	    backButton.getLayoutParams().height = deleteButton.getLayoutParams().height = App.getInstance().getImeService()
		    .getInputView().getHeight() / 6;
	}
	// Runs after the heights are written, so this measure pass already uses them.
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



}

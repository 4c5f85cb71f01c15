/*
 * Builds a reusable title bar by inflating title_view into itself, with a back button, a title,
 * and two right-hand buttons. Each button click goes to this view's own onClick, which forwards it
 * by view id. Back and the default next button go to TitleListener.back and next, and the extra
 * click button goes to TitleClickNextListener.clickNext. Owners configure the bar through the
 * setters, which act directly on the public button and text fields.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleClickNextListener;
import cn.com.valmebex.mobapp.activity_view.TitleListener;

public class TitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives back and default-next clicks; onClick calls it without a check, so it must be set
     * before those buttons are used.
     */
    private TitleListener titleListener;

    /**
     * Receives only nextClickButton clicks and must be set before that button is pressed.
     */
    private TitleClickNextListener titleClickNextListener;

    public Button backButton;

    public TextView titleTextView;

    public Button nextDefaultButton;

    public Button nextClickButton;

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

        setListener();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        setListener();
    }

    public TitleView(Context context) {
        super(context);
        initViews(context);

        setListener();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.title_view, this);

        // In the layout editor the fields are not looked up and stay null, so the setters must not
        // be called there.
        if (!isInEditMode()) {
            backButton = (Button) findViewById(R.id.backButton);
            titleTextView = (TextView) findViewById(R.id.titleTextView);
            nextDefaultButton = (Button) findViewById(R.id.nextDefaultButton);
            nextClickButton = (Button) findViewById(R.id.nextClickButton);
        }
    }

    private void setListener() {
        // Guarded the same way, since the buttons are null in edit mode.
        if (!isInEditMode()) {
            backButton.setOnClickListener(this);
            nextDefaultButton.setOnClickListener(this);
            nextClickButton.setOnClickListener(this);
        }
    }

	public void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

    public void setTitleClickNextListener(TitleClickNextListener titleClickNextListener){
        this.titleClickNextListener = titleClickNextListener;
    }

    public void setTitle(String titleName) {
        titleTextView.setText(titleName);
    }

	public void setTitle(int titleStringRes) {
		titleTextView.setText(titleStringRes);
	}

	public void setBackButtonBackground(int resId) {
		backButton.setBackgroundResource(resId);
	}

	public void setBackButtonText(String backName) {
		backButton.setText(backName);
	}

	public void setBackButtonText(int backNameStringRes) {
		backButton.setText(backNameStringRes);
	}

	public void setNextDefaultButtonVisible(int visibility) {
		nextDefaultButton.setVisibility(visibility);
	}

	/**
	 * Despite its name, this method only changes the extra button's visibility.
	 */
	public void setNextClickButton(int visibility) {
		nextClickButton.setVisibility(visibility);
	}

	public Button getNextDefaultButton() {
		return nextDefaultButton;
	}

	public Button getNextClickButton() {
		return nextClickButton;
	}

	public void setNextDefaultButtonResource(int resId) {
		nextDefaultButton.setBackgroundResource(resId);
	}

	public void setNextDefaultButtonText(String rightName) {
		nextDefaultButton.setText(rightName);
	}

    public void setNextDefaultButtonText(int rightNameStringRes) {
        nextDefaultButton.setText(rightNameStringRes);
    }

	/**
	 * TextView.setHeight and setWidth take pixels; note that the parameters come as width then
	 * height.
	 */
	public void setNextDefaultButtonSize(int width, int heigh) {
		nextDefaultButton.setHeight(heigh);
		nextDefaultButton.setWidth(width);
	}

	public String getNextDefaultButtonText() {
		// Leading and trailing spaces are stripped from the returned text.
		return nextDefaultButton.getText().toString().trim();
	}
	
	public void setNextDefaultButtonBackground(int id) {
		nextDefaultButton.setBackgroundResource(id);
	}
	
	public void setNextClickButtonBackground(int id) {
		nextClickButton.setBackgroundResource(id);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, but each listener receives this title bar rather
		// than the button.
		switch (v.getId()) {
		case R.id.backButton:
			titleListener.back(this);
			break;
		case R.id.nextDefaultButton:
			titleListener.next(this);
			break;
        case R.id.nextClickButton:
            titleClickNextListener.clickNext(this);
            break;
		default:
			break;
		}
	}

}

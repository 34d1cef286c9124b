/*
 * Shows a full-screen dialog where the user types a message and picks a font and a text color. A
 * preview view mirrors the trimmed input in the chosen style. The chosen font is kept as
 * AdHelper's font position rather than in a field of this class, and it is reset to 0 each time
 * the view is built. The chosen color lives in textColor as a hex string. Tapping Done or the
 * preview hands the font position, trimmed text and color to the AddTextListener given to
 * setListener, then closes the dialog, and touching any non-EditText view hides the soft keyboard.
 */
package app.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

import q7.ColorListAdapter;
import q7.FontListAdapter;
import ads.AdHelper;

public class AddTextDialog extends DialogFragment {

    RecyclerView fontList, colorList;
    FontListAdapter fontAdapter;
    ColorListAdapter colorAdapter;

    /**
     * Asset paths indexed by font position, with the Roboto entry at index 0 matching the reset to
     * 0. FontListAdapter receives this same array, so a position it reports maps straight to an
     * entry here.
     */
    String[] fontFiles = new String[]{"fonts/Roboto-Regular.ttf",
            "a.ttf",
            "b.ttf",
            "c.ttf",
            "d.ttf",
            "e.TTF",
            "f.ttf",
            "g.TTF",
            "h.TTF",
            "i.ttf",
            "j.ttf",
            "k.ttf",
            "l.TTF",
            "m.TTF",
            "n.ttf",
            "o.otf",
            "p.ttf",
            "q.TTF",
            "r.otf",
            "s.ttf",
            "t.ttf",
            "u.ttf",
            "v.ttf"};
    TextView previewText, doneButton;
    private EditText inputText;
    /**
     * Starts as white and is passed to Color.parseColor, so any value stored here must be in a
     * format it accepts, such as "#RRGGBB".
     */
    String textColor = "#FFFFFF";
    AdHelper preferences;
    LinearLayout textLayout;

    public static AddTextDialog newInstance(String text) {

        AddTextDialog frag = new AddTextDialog();
        Bundle args = new Bundle();
        args.putString("passData", text);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onResume() {

        // Stretches the dialog window to the full width and height on every resume, after the
        // window exists, by writing back its modified attributes.
        WindowManager.LayoutParams params = requireDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        requireDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface AddTextListener {
        void onTextDone(int position, String inputText, String colorCode);
    }

    AddTextListener listener;

    public void setListener(AddTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView runs, which reads and resets the font position through it.
        preferences = new AdHelper(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.add_text_dialog, container, false);
        // The window animation and FEATURE_NO_TITLE are set while the view is being created,
        // because requestFeature must come before the window's content is installed.
        requireDialog().getWindow().getAttributes().windowAnimations = R.style.AddressDialog;
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        textLayout = rootView.findViewById(R.id.ll_text_dial);

        // Each opening starts on font 0, so Done reports 0 when the user never taps a font.
        preferences.setFontPosition(0);
        inputText = rootView.findViewById(R.id.edtText);
        previewText = rootView.findViewById(R.id.tv_preview);
        previewText.setTextColor(Color.parseColor(textColor));
        doneButton = rootView.findViewById(R.id.tv_done);
        inputText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The preview shows the trimmed text, so input "  Hi " appears as "Hi".
                previewText.setText(inputText.getText().toString().trim());
            }
        });
        fontList = rootView.findViewById(R.id.rec_list);
        fontList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        colorList = rootView.findViewById(R.id.rec_colour);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        fontAdapter = new FontListAdapter(getActivity(), fontFiles);
        fontAdapter.setFontSelectListener(new FontListAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(int s) {
                // Empty input shows a toast. Whitespace-only input passes this check but fails the
                // trimmed-length check below, so nothing happens and no toast appears. A font is
                // applied only while a listener is set.
                if (inputText.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    if (inputText.getText().toString().trim().length() > 0) {
                        if (listener != null) {

                            preferences.setFontPosition(s);
                            // Loads the typeface from the asset at fontFiles[s], so s must be a
                            // valid index into that array.
                            previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontFiles[s]));


                        }

                    }
                }
            }
        });

        fontList.setAdapter(fontAdapter);
        colorAdapter = new ColorListAdapter(getActivity());
        colorAdapter.setColorSelectListener(new ColorListAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(String s) {
                // Kept so Done and the preview tap pass the same string the preview was coloured
                // with.
                textColor = s;
                previewText.setTextColor(Color.parseColor(s));
                // Black text gets a white background so it stays readable
                previewText.setBackgroundColor(getActivity().getResources().getColor(textColor.contains("000000") ? R.color.white : R.color.trans));
            }
        });
        colorList.setAdapter(colorAdapter);

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The listener is called only when the untrimmed text is non-empty, but dismiss() runs
                // on every click.
                if (listener != null && !inputText.getText().toString().equals("")) {

                    // The font position is read back from AdHelper, giving the last font tapped or
                    // 0 from the reset.
                    listener.onTextDone(preferences.getFontPosition(), inputText.getText().toString().trim(), textColor);
                }
                dismiss();

            }
        });
        // Tapping the preview behaves exactly like Done.
        previewText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (listener != null && !inputText.getText().toString().equals("")) {

                    listener.onTextDone(preferences.getFontPosition(), inputText.getText().toString().trim(), textColor);

                }
                dismiss();

            }
        });
        attachKeyboardDismiss(rootView);
        // Keeps the soft keyboard hidden when the dialog first shows.
        requireDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return rootView;
    }

    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, which is the dialog's window for any view in this
        // tree.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Hides the keyboard when any view other than an EditText is touched
    public void attachKeyboardDismiss(final View initialView) {

        // EditTexts get no listener, so tapping the input field does not hide the keyboard it
        // needs.
        if (!(initialView instanceof EditText)) {
            initialView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(initialView);
                    // Returning false leaves the touch unconsumed, so click listeners such as Done
                    // and the preview still fire.
                    return false;
                }

            });
        }

        // Recurses through every child, covering the whole tree as it exists at call time. Views
        // added later get no listener.
        if (initialView instanceof ViewGroup) {
            for (
                    int i = 0; i < ((ViewGroup) initialView).getChildCount(); i++) {
                View innerView = ((ViewGroup) initialView).getChildAt(i);
                attachKeyboardDismiss(innerView);
            }
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


}

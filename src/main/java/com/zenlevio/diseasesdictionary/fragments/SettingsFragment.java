/*
 * Settings screen that shows the current app language, lets the user change it, and opens rate,
 * share, feedback and policy actions. The language is stored under the LANG_APP key in default
 * SharedPreferences; when none is stored, the device language from AppActions counts as selected.
 * Picking a language in the dialog saves the code, updates the locale through the AppActions call
 * suited to the API level, and restarts the app at FirstActivity. The label and the dialog's
 * checked button both come from the same seven codes, en, ru, de, pt, fr, es and in, in that
 * order.
 */
package com.zenlevio.diseasesdictionary.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.activities.FirstActivity;
import com.zenlevio.diseasesdictionary.activities.PolicyActivity;
import com.zenlevio.diseasesdictionary.utils.AppActions;

public class SettingsFragment extends Fragment {
    private View rootView;

    /**
     * Display names indexed 0 to 6 in the order en, ru, de, pt, fr, es, in; onViewCreated reads
     * index 6, so the array needs at least seven entries.
     */
    private String[] languageNames;
    private TextView languageText;

    private void showLanguageDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow() can return null; a failure to set the transparent background is only logged.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.lang_dialog);
        // The animation style is set on the window attributes before the dialog is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView tvClose = (TextView) dialog.findViewById(R.id.bt_exit);
        // lang1 to lang7 map to en, ru, de, pt, fr, es and in, matching the click handlers below
        // and the order of languageNames.
        RadioButton lang1 = (RadioButton) dialog.findViewById(R.id.lang1);
        RadioButton lang2 = (RadioButton) dialog.findViewById(R.id.lang2);
        RadioButton lang3 = (RadioButton) dialog.findViewById(R.id.lang3);
        RadioButton lang4 = (RadioButton) dialog.findViewById(R.id.lang4);
        RadioButton lang5 = (RadioButton) dialog.findViewById(R.id.lang5);
        RadioButton lang6 = (RadioButton) dialog.findViewById(R.id.lang6);
        RadioButton lang7 = (RadioButton) dialog.findViewById(R.id.lang7);


        // Checks run in a fixed order and the first match wins; each one reads preferences again.
        // Example: a saved "pt" fails en, ru and de and checks lang4; a code outside the seven
        // checks lang1.
        if ((isLanguageSelected("en"))) {
            lang1.setChecked(true);
        } else {
            if ((isLanguageSelected("ru"))) {
                lang2.setChecked(true);
            } else {
                if ((isLanguageSelected("de"))) {
                    lang3.setChecked(true);
                } else {
                    if ((isLanguageSelected("pt"))) {
                        lang4.setChecked(true);
                    } else {
                        if ((isLanguageSelected("fr"))) {
                            lang5.setChecked(true);
                        } else {
                            if ((isLanguageSelected("es"))) {
                                lang6.setChecked(true);
                            } else {
                                if ((isLanguageSelected("in"))) {
                                    lang7.setChecked(true);
                                } else {
                                    lang1.setChecked(true);
                                }

                            }
                        }
                    }
                }
            }
        }


        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only cancels the dialog; no language is saved.
                dialog.cancel();
                dialog.dismiss();

            }
        });
        lang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applyLanguage finishes this activity through restartApp, so the cancel
                // afterwards only closes the dialog on the activity that is leaving.
                applyLanguage("en");
                dialog.cancel();
            }
        });
        lang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage("ru");
                dialog.cancel();
            }
        });
        lang3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage("de");
                dialog.cancel();
            }
        });
        lang4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage("pt");
                dialog.cancel();
            }
        });
        lang5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage("fr");
                dialog.cancel();
            }
        });
        lang6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage("es");
                dialog.cancel();
            }
        });
        lang7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage("in");
                dialog.cancel();
            }
        });
        // The dialog is not shown on an activity that is already finishing, because that would
        // attach a window to an activity on its way out.
        if (!getActivity().isFinishing())
            dialog.show();

    }

    /**
     * Starts FirstActivity, then finishes the current activity. Any exception, for example a null
     * getActivity() after detach, is logged and the current screen stays.
     */
    public void restartApp() {
        try {
            Intent restartIntent = new Intent(getActivity(), FirstActivity.class);
            getActivity().startActivity(restartIntent);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void saveLanguage(String lang) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so readers in this process see the new code straight away.
        prefs.edit().putString("LANG_APP", lang).apply();
    }

    public boolean isLanguageSelected(String lang) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default is the device language, so with nothing saved the device language counts as
        // selected. Example: with device language "de", isLanguageSelected("DE") is true because
        // the comparison ignores case.
        String langCode = prefs.getString("LANG_APP", AppActions.getDeviceLanguage(getActivity()));


        if (langCode.equalsIgnoreCase(lang))
            return true;
        return false;
    }

    public void applyLanguage(String selectedLanguage) {
        // The code is saved and the locale updated before restartApp finishes this activity, so
        // the new code is already stored when FirstActivity starts.
        saveLanguage(selectedLanguage);
        // VERSION_CODES.N is API 24; older versions use the legacy AppActions update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppActions.updateLocale(getActivity(), selectedLanguage);
        } else {
            AppActions.updateLocaleLegacy(getActivity(), selectedLanguage);
        }
        restartApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate so it is ready when onViewCreated sets the label.
        languageNames = getResources().getStringArray(R.array.arr_language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the same view passed in here, since onCreateView returned it.
        RelativeLayout btChangeLanguage = (RelativeLayout) rootView.findViewById(R.id.changeLanguage);
        languageText = (TextView) rootView.findViewById(R.id.tvLanguage);
        RelativeLayout btRate = (RelativeLayout) rootView.findViewById(R.id.btRate);
        RelativeLayout btPolicy = (RelativeLayout) rootView.findViewById(R.id.btPolicy);
        RelativeLayout btFeedback = (RelativeLayout) rootView.findViewById(R.id.btFeedback);
        RelativeLayout btShare = (RelativeLayout) rootView.findViewById(R.id.btShare);


        // Same first-match order as the dialog; an unrecognised code shows languageNames[0]. The
        // label is set only here, and a language change goes through a restart that builds it
        // again.
        if (isLanguageSelected("en")) languageText.setText(languageNames[0]);
        else {
            if (isLanguageSelected("ru")) languageText.setText(languageNames[1]);

            else {
                if (isLanguageSelected("de")) languageText.setText(languageNames[2]);
                else {
                    if (isLanguageSelected("pt")) languageText.setText(languageNames[3]);
                    else {
                        if (isLanguageSelected("fr")) languageText.setText(languageNames[4]);
                        else {
                            if (isLanguageSelected("es")) languageText.setText(languageNames[5]);
                            else {
                                if (isLanguageSelected("in")) languageText.setText(languageNames[6]);
                                else languageText.setText(languageNames[0]);
                            }
                        }
                    }
                }
            }
        }


        btChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });
        btFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Feedback, rate and share are handed to AppActions with the host activity.
                AppActions.sendFeedback(getActivity());
            }
        });
        btRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppActions.rateApp(getActivity());
            }
        });
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppActions.shareApp(getActivity());
            }
        });
        btPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PolicyActivity.class);
                startActivity(intent);
                // Called right after startActivity so the slide animations apply to the move into
                // PolicyActivity.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

    }
}

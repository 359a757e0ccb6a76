/*
 * Shows a dialog with two toggleable match-preference rows, which are loaded from and saved to
 * ActionCache. Tapping a row flips its checkbox, and the OK button is enabled only while at least
 * one box is checked. OK stores both flags and the saved marker, closes the dialog and sends the
 * choice to the server as an action code. Close only dismisses, and it also finishes the host
 * activity when no preference has been saved yet.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;

public class MatchPreferencesDialog extends ActionBaseDialog implements
		View.OnClickListener {

	private RelativeLayout close;
	private Button ok;
	private LinearLayout man_woman_act;
	private LinearLayout professional_act;
	private CheckBox check_man_woman_act;
	private CheckBox check_professional_act;

	public MatchPreferencesDialog(Context context) {
		super(context);
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_match_prefrences;
	}

	@Override
	protected void initViews(Window win) {
		ok = (Button) win.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		close = (RelativeLayout) win.findViewById(R.id.close);
		close.setOnClickListener(this);
		man_woman_act = (LinearLayout) win.findViewById(R.id.man_woman_act);
		professional_act = (LinearLayout) win
				.findViewById(R.id.professional_act);
		man_woman_act.setOnClickListener(this);
		professional_act.setOnClickListener(this);
		check_man_woman_act = (CheckBox) win
				.findViewById(R.id.check_man_woman_act);
		check_professional_act = (CheckBox) win
				.findViewById(R.id.check_professional_act);
		// 获取本地的偏好配置
		check_man_woman_act.setChecked(ActionCache.getInstance()
				.getMatchPrefrenceOfNormal());
		check_professional_act.setChecked(ActionCache.getInstance()
				.getMatchPrefrenceOfProfessional());
		// OK starts enabled whatever the cached flags are, so it can be pressed with both boxes
		// unchecked until a row is tapped.
		updateBtnStatus(true);
	}

	private void updateBtnStatus(boolean isCheck) {
		ok.setEnabled(isCheck);
	}

	@Override
	public void onClick(View v) {
		// The OK check is a separate if, but its id never matches the chained checks below, so
		// only one branch acts per click.
		int id = v.getId();
		if (id == R.id.ok) {
			boolean isCheckManWoman = check_man_woman_act.isChecked();
			boolean isCheckProfessional = check_professional_act.isChecked();
			ActionCache.getInstance().saveMatchPrefrenceOfNormal(
					isCheckManWoman);
			ActionCache.getInstance().saveMatchPrefrenceOfProfessional(
					isCheckProfessional);
			// Marks that a choice has been saved; the close branch reads this back through
			// getMatchPrefrence.
			ActionCache.getInstance().saveMatchPrefrence();
			this.dissMiss();
			this.editPrefrence(isCheckManWoman,isCheckProfessional);
		}
		if (id == R.id.man_woman_act) {
			check_man_woman_act.setChecked(!check_man_woman_act.isChecked());
			// Example: with both boxes checked, tapping this row leaves man/woman false and
			// professional true, so OK stays enabled; tapping the professional row next disables
			// it.
			updateBtnStatus(check_man_woman_act.isChecked()
					|| check_professional_act.isChecked());
		} else if (id == R.id.professional_act) {
			check_professional_act.setChecked(!check_professional_act
					.isChecked());
			updateBtnStatus(check_man_woman_act.isChecked()
					|| check_professional_act.isChecked());
		} else if (id == R.id.close) {
			// context must be an Activity here, because it is cast and finished.
			if(!ActionCache.getInstance().getMatchPrefrence()){
				// 尚未保存过匹配偏好时，关闭当前页面
				((Activity)context).finish();
			}
			this.dissMiss();
		}
	}
	
	private void editPrefrence(boolean isCheckManWoman,boolean isCheckProfessional){
		// Maps the pair to a code: man/woman only gives 1, professional only gives 2, and both or
		// neither give 3.
		int action = 1;
		if(isCheckManWoman&&!isCheckProfessional){
			action = 1;
		}else if(!isCheckManWoman&&isCheckProfessional){
			action = 2;
		}else{
			action = 3;
		}
		// Sent after the cache is written and the dialog dismissed; neither callback acts, so the
		// local choice stays as saved whatever the server answers.
		ActionApi.modPrivateInfo(action, new ActionRequestCallback(){

			@Override
			public void onSuccess() {
				
			}

			@Override
			public void onFailure(int statusCode) {
				
			}
			
		});
	}

	@Override
	protected int setDialogWidth() {
		// 90% of screen width, e.g. 1080*9/10 = 972.
		return SCREEN_WIDTH *9/10;
	}

	@Override
	protected boolean setCanceledOnTouchOutside() {
		return false;
	}

	@Override
	protected boolean setCanceled() {
		return false;
	}
}

/*
 * Shows a detail page for a survey, re-survey, exercise or exam, and the button that opens the
 * matching answering screen. The arguments from newInstance pick the mode and type. In mode 0 the
 * item is read from the shared CMGlobal UI data and drawn at once. Otherwise a list object fetches
 * it by id, and OnUpdateDataFinish stores it back into the shared data before calling updateView.
 * onResume and onFragmentResult redraw counts, progress and scores when a child screen returns,
 * guided by the mback flag.
 */
package com.soldenor.mlplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMExamList;
import com.soldenor.mlplayer.business.CMExercise;
import com.soldenor.mlplayer.business.CMExerciseList;
import com.soldenor.mlplayer.business.CMGeneral;
import com.soldenor.mlplayer.business.CMMyInfo;
import com.soldenor.mlplayer.business.CMSurveyList;
import com.soldenor.mlplayer.business.IMCommon;
import com.soldenor.mlplayer.business.TExamListItem;
import com.soldenor.mlplayer.business.TExerciseListItem;
import com.soldenor.mlplayer.business.TSurveyListItem;

import java.text.NumberFormat;

public class CMSurveyMedelFragment extends BaseFragment implements BaseActivity.OnFragmentResultListener,IMCommon.IMUpdateDataListener{

	/**
	 * Request codes passed to startDialogFragmentForResult and matched in onFragmentResult;
	 * SURVEY_REQUEST serves both survey types.
	 */
	public static final int SURVEY_REQUEST = 1;
	public static final int EXAM_REQYEST = 3;
	public static final int WRONG_REQUEST = 4;
	private TextView title = null;
	private TextView needText= null;
	private TextView categoryText= null;
	private TextView datetext= null;
	private TextView mWrongText = null;
	private Button button = null;
	private TextView titlenumText= null;
	private TextView timenumText= null;
	private TextView tatolnumText= null;
	private TextView passnumText= null;
	private TextView introText = null;
	/**
	 * The branches treat 1 and 5 as surveys (5 uses the re-survey fetch, text and screen flag), 2
	 * as an exercise and 3 as an exam; OnUpdateDataFinish also accepts 4 as an exam.
	 */
	private int nType = 0;
	/**
	 * Current question index handed to CMExamExerciseFragment, so a started exercise or exam
	 * resumes where it stopped.
	 */
	private int nIndex = 0;
	/**
	 * Seconds handed to the exam screen: the remaining time for a started exam, otherwise the full
	 * duration times 60.
	 */
	private int time = 0;
	private String strId = "";
	/**
	 * Set when an exercise or exam screen is opened, so the next onResume redraws once and clears
	 * it.
	 */
	private boolean mback = false;
	/**
	 * Mode 0 draws the cached item from the shared UI data; any other value fetches the item by id
	 * first.
	 */
	int mode = 0;
	private CMSurveyList mSurveyList = null;
	private CMExamList mExamList = null;
	private CMExerciseList mExerciseList = null;
	/**
	 * Once set, these items are kept by updateView instead of being re-read from the shared UI
	 * data.
	 */
	TSurveyListItem surveyItem = null;
	TExamListItem examItem =null;
	TExerciseListItem exerItem = null;
	private String mTitle = null;
	public  CMSurveyMedelFragment(){
		
	}
	/**
	 * The keys stored here are the ones onActivityCreated reads back with getArguments.
	 */
	public static CMSurveyMedelFragment newInstance(int mode, int type, String id, String topTitle) {
		CMSurveyMedelFragment f = new CMSurveyMedelFragment();
		Bundle b = new Bundle();
		b.putInt("mode", mode);
		b.putInt("type", type);
		b.putString("id", id);
		b.putString("topTitle", topTitle);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_my_survey_page, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setLeftBack();
		// Views are bound here, before the item is drawn, because updateView and the result
		// handlers write to them.
		title = (TextView) getView().findViewById(R.id.title);
		needText= (TextView) getView().findViewById(R.id.need_text);
		categoryText= (TextView) getView().findViewById(R.id.category_text);
		datetext= (TextView) getView().findViewById(R.id.date_text);
		titlenumText= (TextView) getView().findViewById(R.id.title_num);
		timenumText= (TextView) getView().findViewById(R.id.time_num);
		tatolnumText= (TextView) getView().findViewById(R.id.tatol_num);
		passnumText= (TextView) getView().findViewById(R.id.pass_num);
		introText = (TextView) getView().findViewById(R.id.introduce_text);
		button = (Button) getView().findViewById(R.id.button);
		

		mode = getArguments().getInt("mode");
		strId = getArguments().getString("id");
		nType = getArguments().getInt("type");
		// Fetching by id is asynchronous; each list reports to this fragment's OnUpdateDataFinish,
		// which reads element 0.
		if(mode == 0)
		{
			updateView();
		}
		else
		{
			if(nType == 1)
			{
				mSurveyList = new CMSurveyList(this);
				mSurveyList.GetSurveyById(strId);
			}
			else if(nType == 2)
			{
				mExerciseList = new CMExerciseList();
				mExerciseList.SetListener(this);
				mExerciseList.GetExerciseById(strId);
			}
			else if(nType == 3)
			{
				mExamList = new CMExamList();
				mExamList.SetListener(this);
				mExamList.GetExamById(strId);
			}
			else if(nType == 5)
			{
				mSurveyList = new CMSurveyList(this);
				mSurveyList.GetReSurveyById(strId);
			}	
			// The wait indicator stays up until OnUpdateDataFinish calls cancelWait.
			startWait();
		}		
	}
	/**
	 * Fills the page for the current type and wires the main button; it can run again after a
	 * fetch or a return, replacing text and listeners each time.
	 */
	private void updateView() {
		CMExercise handler = new CMExercise();
		if(nType == 1 || nType == 5)
		{
			// Falls back to the shared item only when none is set, so an item from a fetch is not
			// overwritten.
			if(surveyItem == null)
				surveyItem =  CMGlobal.getInstance().mExamExeciseUIData.surveyitem;
			setTitle(R.string.survey);
			setRightNaviNone();
			title.setText(surveyItem.GetTitle());
			if(nType!=5)
			needText.setText(Html.fromHtml(getString(R.string.survey_detail, surveyItem.GetInvitecount(), surveyItem.GetCompletecount())));
			else
			needText.setText(Html.fromHtml(getString(R.string.survey_detail2, surveyItem.GetInvitecount(), surveyItem.GetCompletecount())));	
			datetext.setVisibility(View.GONE);
			categoryText.setText(getString(R.string.survey_stop_date) + "  " + surveyItem.GetExpiredate());
			// The description line appears only for a non-null, non-empty description; otherwise
			// the text is cleared.
			introText.setText(((surveyItem.GetDesc() != null) && (!surveyItem.GetDesc().equals("")))?(getString(R.string.description) + " " + surveyItem.GetDesc()):"");
			button.setText(getString(R.string.startsurvey));
		}
		
		else if(nType == 2)
		{
			if(exerItem == null)
				exerItem = CMGlobal.getInstance().mExamExeciseUIData.exciseitem;
			nIndex = exerItem.GetCurIndex();
			mWrongText = (TextView) getView().findViewById(R.id.wrongtext);
			setTitle(R.string.excisedetail);
			// The wrong-question count decides whether the right navigation text and the count
			// badge show.
			int count = handler.GetWrongCountExcise(strId);
			if(count == 0)
			{
				mWrongText.setVisibility(View.GONE);
			}
			else
			{
				setRightNaviTxt(getString(R.string.wrongquestions));
				mWrongText.setVisibility(View.VISIBLE);
				mWrongText.setText(String.valueOf(count));
			}
			// Opens the wrong-question review (mode 2) only while the badge is shown; the result
			// returns under WRONG_REQUEST, which recounts.
			setRightOnClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mWrongText.isShown())
					{
						mback = true;
						CMExamExerciseFragment fragment = CMExamExerciseFragment.newInstance(2, strId,  exerItem.GetTitle(), nIndex, 0);
						((BaseActivity) getActivity()).startDialogFragmentForResult(fragment, WRONG_REQUEST,CMSurveyMedelFragment.this);
					}
					else
						Toast.makeText(getActivity(), getString(R.string.no_questioncategory), Toast.LENGTH_SHORT).show();	
				}
			});
			title.setText(exerItem.GetTitle());
			// Answered questions are the total minus the uncompleted ones; for example 20
			// questions with 5 uncompleted gives 15.
			int nCcount = exerItem.GetQuestioncount() - exerItem.GetUncompletecount();
			String string = String.format(getString(R.string.exam_exercise_detail), nCcount, exerItem.GetQuestioncount());
			String right = null;
			if(nCcount != 0)
			{
				// Accuracy is right answers over answered questions; 12 right of 15 gives 0.8,
				// which the percent format with two minimum fraction digits shows as 80.00%. Zero
				// answered skips the division and shows a fixed 0.00%.
				double mRcount = handler.GetRightCountExcise(strId)*1.0/(nCcount*1.0);
				NumberFormat number = NumberFormat.getPercentInstance(); 
				number.setMinimumFractionDigits(2); 
				String str = number.format(mRcount); 
				right = getString(R.string.exciseright, str);			
			}
			else
			{
				String str = "0.00%"; 
				right = getString(R.string.exciseright,str);
			}
			// The full-width comma joins the progress text and the accuracy text before HTML
			// parsing.
			string+="\uff0c"+ right;
			needText.setText(Html.fromHtml(string));
			categoryText.setText(getString(R.string.surveycategory) + " " + exerItem.GetCategory());
			datetext.setText(getString(R.string.publishdate) + " " + exerItem.GetPubdate());
			introText.setText(((exerItem.GetDesc() != null) && (!exerItem.GetDesc().equals("")))?(getString(R.string.description) + " " + exerItem.GetDesc()):"");
			// The label depends on whether any question has been answered yet.
			if(nCcount == 0)
			{
				button.setText(getString(R.string.startexcise));
			}
			else
			{
				button.setText(getString(R.string.startexciseagain));				
			}
		}
		else if(nType == 3)
		{
			if(examItem == null)
				examItem =  CMGlobal.getInstance().mExamExeciseUIData.examitem;
			nIndex = examItem.GetCurrIndex();
			setTitle(R.string.examdetail);
			// The right navigation text is cleared and then set to the ranking label.
			setRightNaviNone();
			setRightNaviTxt(getString(R.string.ranking));
			setRightOnClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String strUrl = examItem.GetRankurl();
					// The ranking page opens only for a non-empty URL; FormatUrlBySID rewrites the
					// URL before CMWmlFragment loads it.
					if((strUrl != null) && (!strUrl.equals("")))
					{
						CMGeneral wml = new CMGeneral();
						strUrl = wml.FormatUrlBySID(strUrl);
						CMWmlFragment fragment = CMWmlFragment.newInstance(null, strUrl, getString(R.string.ranking), "");
						((BaseActivity) getActivity()).PushFragmentTo(fragment, null, 0);						
					}
				}
			});
			LinearLayout timeLinear = (LinearLayout)getView().findViewById(R.id.time_linear);
			LinearLayout passLinear = (LinearLayout)getView().findViewById(R.id.pass_linear);
			timeLinear.setVisibility(View.VISIBLE);
			passLinear.setVisibility(View.VISIBLE);
			title.setText(examItem.GetTitle());
			// A finished exam shows a check-answers button only when answers may be viewed;
			// otherwise the button is hidden and the R.id.view element is shown.
			if(examItem.GetIsComplete()){
				if(examItem.GetViewAnswer()){
					button.setVisibility(View.VISIBLE);
					button.setText(getString(R.string.checkexam));
				}
				else {
					button.setVisibility(View.GONE);
					getView().findViewById(R.id.view).setVisibility(View.VISIBLE);
				}
			}
			else if(examItem.GetRemainTime() < examItem.GetDuration()*60)
			{
				button.setText(getString(R.string.continueexam));	
				time = examItem.GetRemainTime();
			}
			else
			{
				button.setText(getString(R.string.startexam));				
				time = examItem.GetDuration()*60;
			}
			String string = null;
			// An empty or null score leaves credit at 0; Float.parseFloat throws on any text that
			// is not a number.
			float credit = 0;
			String s = examItem.GetTestscores();
			if(s != null && s.length() > 0)
				credit =  Float.parseFloat(s);
			if(examItem.GetIsComplete())
			{
				// An empty completion time is shown with the just-now text.
				if(examItem.GetCompletetime().equals(""))
					string = "\uff0c" + getString(R.string.exam_examlist_detail3, getString(R.string.examjustnow));
				else
					string = "\uff0c" + getString(R.string.exam_examlist_detail3, examItem.GetCompletetime());
				// A score of -1 selects the no-score text; any other value is shown as the score.
				if(credit != -1 && credit != -1.0)
				{
					String str = "" + credit;
					string = getString(R.string.exam_examlist_detail2, str) + string;
				}
				else
					string = getString(R.string.exam_examlist_detail4) + string;
			}
			else
				string = getString(R.string.exam_examlist_detail1, examItem.GetRequirecount(), 
						examItem.GetRequirecount() - examItem.GetUncompletecount());
			needText.setText(Html.fromHtml(string));
			needText.setVisibility(View.VISIBLE);
			categoryText.setText(getString(R.string.surveycategory) + " " + examItem.GetCategory());
			datetext.setText(getString(R.string.publishdate) + " " + examItem.GetPubdate());
			titlenumText.setText(getString(R.string.titletotal) + " " + String.valueOf(examItem.GetQuestioncount()));
			// This local holds minutes and hides the seconds field, which keeps its value for the
			// button; -1 shows the maximum-time text.
			int time = examItem.GetDuration();
			timenumText.setText(time == -1?(getString(R.string.timelong1) + getString(R.string.maxtime)):String.format(getString(R.string.timelong), time));
			tatolnumText.setText(getString(R.string.totalcredit)+" "+String.valueOf(examItem.GetFullmark()));
			passnumText.setText(getString(R.string.passcredit)+" "+String.valueOf(examItem.GetPassmark()));
			introText.setText(((examItem.GetDesc() != null) && (!examItem.GetDesc().equals("")))?(getString(R.string.description) + " " + examItem.GetDesc()):"");
		}		
		
		// Survey types open CMSurveyFragment for a result, with type 5 passing an extra 1. An
		// exercise is pushed in mode 1. A finished exam opens review mode 5 after popping all. An
		// unfinished exam opens mode 4 with the time in seconds, unless offline.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(nType == 1)
				{
					CMSurveyFragment fragment = CMSurveyFragment.newInstance(strId,  surveyItem.GetTitle());
					((BaseActivity) getActivity()).startDialogFragmentForResult(fragment, SURVEY_REQUEST,CMSurveyMedelFragment.this);
				}
				else if(nType == 5)
				{
					CMSurveyFragment fragment = CMSurveyFragment.newInstance(strId,  surveyItem.GetTitle(),1);
					((BaseActivity) getActivity()).startDialogFragmentForResult(fragment, SURVEY_REQUEST,CMSurveyMedelFragment.this);
				}
				else if(nType == 2)
				{
					mback = true;
					CMExamExerciseFragment fragment = CMExamExerciseFragment.newInstance(1, strId,  exerItem.GetTitle(), nIndex, 0);
					((BaseActivity) getActivity()).PushFragmentToDetails(fragment);
				}
				else if(nType == 3)
				{
					if(examItem.GetIsComplete())
					{
						mback = true;
						CMExamExerciseFragment fragment = CMExamExerciseFragment.newInstance(5, strId,  examItem.GetTitle(), nIndex, 0);
						((BaseActivity) getActivity()).PushFragmentToDetailsWithPopAll(fragment);
					}
					else 
					{						
						CMGeneral gl = new CMGeneral();
						if(gl.IsOffline())
							Toast.makeText(getActivity(), getString(R.string.networkerr), Toast.LENGTH_SHORT).show();
						else {
							mback = true;
							CMExamExerciseFragment fragment = CMExamExerciseFragment.newInstance(4, strId,  examItem.GetTitle(), nIndex, time);
							((BaseActivity) getActivity()).startDialogFragmentForResult(fragment, EXAM_REQYEST,CMSurveyMedelFragment.this);
						}
					}
				}
			}
		});	
	}

	@Override
	public void onResume() {
		super.onResume();
		// After an exercise screen returns, the exercise is refreshed through the shared list, or
		// a new one if none is stored. The index, wrong count, button label and accuracy are then
		// recomputed the same way updateView does.
		if(mback && nType == 2)
		{
			CMGlobal gl = CMGlobal.getInstance();
			mback = false;
			int nQuestioncount = exerItem.GetQuestioncount();
			CMExerciseList mExecise = gl.mExamExeciseUIData.exexiselist;
			if(mExecise == null)
				mExecise = new  CMExerciseList();
			mExecise.Refresh(exerItem);
			nIndex = exerItem.GetCurIndex();
			CMExercise handlerp = new CMExercise();
			int mWrongCount = handlerp.GetWrongCountExcise(strId);
			if(mWrongCount == 0)
			{
				setRightNaviNone();
				mWrongText.setVisibility(View.GONE);
			}
			else
			{
				setRightNaviTxt(getString(R.string.wrongquestions));
				mWrongText.setVisibility(View.VISIBLE);
				mWrongText.setText(String.valueOf(mWrongCount));
			}
			int nCcount = exerItem.GetQuestioncount() - exerItem.GetUncompletecount();
			if(nCcount > 0)
				button.setText(getString(R.string.startexciseagain));
			else
				button.setText(getString(R.string.startexcise));
			// Same progress and accuracy text as in updateView, using the question count read
			// before the refresh.
			String string = String.format(getString(R.string.exam_exercise_detail), nCcount, nQuestioncount);
			String right = null;
			if(nCcount != 0)
			{
				double mRcount = handlerp.GetRightCountExcise(strId)*1.0/(nCcount*1.0);
				NumberFormat number = NumberFormat.getPercentInstance(); 
				number.setMinimumFractionDigits(2); 
				String str = number.format(mRcount);
				right = getString(R.string.exciseright, str);			
			}
			else
			{
				String str = "0.00%";
				right = getString(R.string.exciseright,str);
			}
			string+="\uff0c"+ right;
			needText.setText(Html.fromHtml(string));
		}
		// After an exam screen returns, the progress saved in the shared UI data is copied into
		// the item. An unfinished exam also gets its remaining time written back to the shared
		// exam list, so the button continues from there. The page is then redrawn.
		if(nType == 3 && mback)
		{
			mback = false;
			CMGlobal gl = CMGlobal.getInstance();
			CMExamList mExam = gl.mExamExeciseUIData.examelist;
			if(!examItem.GetIsComplete())
			{
				button.setText(getString(R.string.continueexam));
				int count = gl.mExamExeciseUIData.examcount;
				int nTime = gl.mExamExeciseUIData.examduration;
				examItem.SetCurrIndex(count);
				examItem.SetRemainTime(nTime);
				mExam.Update(examItem);
				nIndex = examItem.GetCurrIndex();
				time = examItem.GetRemainTime();
			}
			else
			{
				int count = gl.mExamExeciseUIData.examcount;
				examItem.SetCurrIndex(count);
				nIndex = examItem.GetCurrIndex();
			}
			updateView();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// A finished survey passes RESULT_OK on to this fragment's own caller and closes the
			// page.
			if (requestCode == SURVEY_REQUEST)
			{
				((BaseActivity)getActivity()).setFragmentResult(Activity.RESULT_OK);
				finish();
			}
			else if (requestCode == EXAM_REQYEST) {
				mback = false;
				CMGlobal gl = CMGlobal.getInstance();
				CMExamList mExam = gl.mExamExeciseUIData.examelist;
				examItem.SetIsComplete(true);
				int count = examItem.GetUsercompletecount();
				examItem.SetUsercompletecount(count+1);
				examItem.SetTestscores("");
				examItem.SetRemainTime(examItem.GetDuration()*60);
				examItem.SetCurrIndex(0);
				mExam.Update(examItem);
				if(examItem.GetIsComplete()){
					if(examItem.GetViewAnswer()){
						button.setVisibility(View.VISIBLE);
						button.setText(getString(R.string.checkexam));
					}
					else{
						button.setVisibility(View.GONE);
						getView().findViewById(R.id.view).setVisibility(View.VISIBLE);
					}
				}
				
				String s = examItem.GetTestscores();
				// An empty score is shown as 0, and -1 selects the no-score text as in updateView.
				if(s == null || s.length() == 0)
					s = "0";
				String string = null;
				if(examItem.GetIsComplete())
				{
					if(examItem.GetCompletetime().equals(""))
						string = "\uff0c" + getString(R.string.exam_examlist_detail3, getString(R.string.examjustnow));
					else
						string = "\uff0c" + getString(R.string.exam_examlist_detail3, examItem.GetCompletetime());
					if(!s.equals("-1") && !s.equals("-1.0"))
						string = getString(R.string.exam_examlist_detail2, s) + string;
					else 
						string = getString(R.string.exam_examlist_detail4) + string;
				}
				else
					string = getString(R.string.exam_examlist_detail1, examItem.GetRequirecount(), 
							examItem.GetRequirecount() - examItem.GetUncompletecount());
				needText.setText(Html.fromHtml(string));
				needText.setVisibility(View.VISIBLE);
				// The exam is fetched again by id so the server's score replaces the cleared one;
				// the wait indicator shows only if GetExamById returns true.
				mExamList = new CMExamList();
				mExamList.SetListener(this);
				updateView();
				if(mExamList.GetExamById(strId))
					startWait();
			}
			// Any RESULT_OK result, whatever the request code, also asks CMMyInfo to update its
			// data.
			CMMyInfo.GetInstance().UpdateData();
		}	
		// Handled whatever the result code, because the review may change the wrong count even
		// when cancelled.
		if(requestCode == WRONG_REQUEST )
		{
			mback = false;
			CMExercise exercise = new CMExercise();
			int count = exercise.GetWrongCountExcise(strId);
			if(count == 0)
			{
				 mWrongText.setVisibility(View.GONE);
				 setRightNaviNone();
			}
			 else
			{
				 mWrongText.setVisibility(View.VISIBLE);
				 mWrongText.setText(String.valueOf(count));
			}
		}
	}

	/**
	 * Progress reports are ignored; only completion matters here.
	 */
	@Override
	public void OnUpdateDataProgress(int nPercent) {
	}

	@Override
	public void OnUpdateDataFinish(int Result) {
		// The wait is cancelled on every result. Drawing is skipped when the view is already gone,
		// since updateView writes to views.
		cancelWait();
		if (getView() == null)
			return;
		// A result of 0 takes the first fetched item and publishes it to the shared UI data. For
		// exams, an existing shared list is updated with the item before the new list replaces it.
		if(Result == 0)
		{		
			if(nType == 1 || nType == 5)
			{
				surveyItem = mSurveyList.get(0);
				CMGlobal.getInstance().mExamExeciseUIData.surveyitem = surveyItem;
			}
			else if(nType == 2)
			{
				exerItem = mExerciseList.get(0);
				CMGlobal.getInstance().mExamExeciseUIData.exciseitem = exerItem;
				CMGlobal.getInstance().mExamExeciseUIData.exexiselist = mExerciseList;
			}
			else if(nType == 3 || nType == 4)
			{
				examItem = mExamList.get(0);
				if(CMGlobal.getInstance().mExamExeciseUIData.examelist !=null)
					CMGlobal.getInstance().mExamExeciseUIData.examelist.Update(examItem);
				CMGlobal.getInstance().mExamExeciseUIData.examitem = examItem;
				CMGlobal.getInstance().mExamExeciseUIData.examelist = mExamList;
			}
			updateView();
		}
		// Runs for every result that reaches this point, success or failure, so the user sees the
		// outcome message.
		showCallbackMsg(Result);
	}	
}

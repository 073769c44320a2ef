/*
 * Runs a username and password login screen on top of the shared LoginManager and LoginState
 * singletons. onCreate looks up the views, registers a login listener and a flag listener with the
 * manager, wires click, text, focus and editor listeners, and picks a source tip from the
 * "login_type" extra; onDestroy unregisters both listeners. onResume refills the fields from the
 * manager's saved name and password, or from LoginState, and replays LoginState's last error code
 * as a tip. If the manager already reports a login, it finishes through onLoginSuccess. doLogin
 * checks the input, calls one of three LoginManager methods according to pwdPlaceholderShown and
 * usingSavedCredential, and then setLoginState locks the form.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.AnimationDot;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.FlagListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.LoginState;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfo;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfoParser;
import com.cyvolio.downloadprovider.member.register.ui.RegisterActivity;
import com.cyvolio.downloadprovider.model.protocol.ProtocolRequests;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.IconLoader;
import com.cyvolio.downloadprovider.util.screen.DisplayUtils;

import java.util.List;

public class LoginActivity extends BaseActivity{
	private final String forgetPwdUrl = "http://account.example/password_index.html?";
	
	//type:1 为非弹框的普通登录
	public static final int NORMAL_TYPE = 1;
	/**
	 * Values of the "login_type" extra; onCreate turns each one into a srcTipText message, and any
	 * other value, NORMAL_TYPE included, leaves that tip as the layout has it.
	 */
	public static final int TYPE_HIGHSPEED = 3;
	public static final int TYPE_VOD = 4;	
	public static final int CLOUDE_LIST = 8;
	public static final int TYPE_MOVIE = 9;
	public static final int TYPE_PRIVACY = 10;
	public static final int TYPE_LIXIAN_ACCELERATE = 7;
	
	/**
	 * Stays NORMAL_TYPE unless the extra says otherwise; onLoginSuccess shows the success toast
	 * only for NORMAL_TYPE.
	 */
	private int loginType = NORMAL_TYPE;
	
	final String logTag = LoginActivity.class.getSimpleName();
	
	
    /**
     * Message codes that onResume posts to handler after 200 ms; they equal the LoginState error
     * codes 2 and 3 they stand for.
     */
    static final int ACCOUNT_NAME_UNMATCH_PWD = 0x2;
    static final int ACCOUNT_NAME_IS_NOT_EXIST = 0x3;
    
    private ConnectionStateListener loginStateListener;
    private FlagListener accountListener;
    PopupWindow errorTipPopup = null;
	View loginOkLayout;
	/**
	 * Created with the field, so it exists before onCreate; it gets the delayed messages from
	 * doLogin and onResume, the icon loads and the login config request.
	 */
	Handler handler = new LoginHandler(this);
	AnimationDot loginAnimationDot;
	LoginManager loginManager;
	LoginState loginInfoStore;
	
	/**
	 * Returns an image URL, not a name: a window narrower than 700 px gets info.imageS and a wider
	 * one gets info.imageB, so a 600 px window gets imageS.
	 */
	public static String getDisplayName(UnionLoginInfo info){
        int width = DisplayUtils.getWindowWidth(BrothersApplication.instance);
        final int constEntendLength = 700;
		return width < constEntendLength ?  info.imageS: info.imageB;
	}
  
	//显示登录状态，flase：显示登录界面；true：显示登陆中界面
	public final void setLoginState(boolean isLogging, boolean isLogined, boolean isFailed){
		// While logging, both fields become grey, unfocusable and disabled, the clear buttons are
		// hidden and the button stops taking clicks; only this branch starts the dot animation,
		// and stopLoginAnimation stops it.
		if(isLogging){
			clearPwdButton.setVisibility(View.INVISIBLE);
	    	clearNameButton.setVisibility(View.INVISIBLE);
			loginOkLayout.setClickable(false);
			loginButtonText.setText(R.string.logining);
			loginAnimationDot.startAnimation();

			userNameEdit.setTextColor(Color.GRAY);
			userNameEdit.setFocusable(false);
			userNameEdit.setEnabled(false);
			
			passwordEdit.setTextColor(Color.GRAY);
			passwordEdit.setFocusable(false);
			passwordEdit.setEnabled(false);
		}
		else{
			// When not logging and already logged in, the form is left as it is and only the grid
			// is refreshed.
			if(!isLogined){
				loginOkLayout.setClickable(true);
				loginButtonText.setText(isFailed ? R.string.retry : R.string.login);

				userNameEdit.setTextColor(Color.BLACK);
				userNameEdit.setEnabled(true);
				userNameEdit.setFocusableInTouchMode(true);
				// Reserves 40 dp on the right of each field, which is where the clear buttons sit.
				userNameEdit.setPadding(0, 0, DensityUtils.dipToPx(this, 40), 0);
				
				passwordEdit.setTextColor(Color.BLACK);
				passwordEdit.setEnabled(true);
				passwordEdit.setFocusableInTouchMode(true);
				passwordEdit.setPadding(0, 0, DensityUtils.dipToPx(this, 40), 0);			
			}
		}	
		
		// Runs in every case, so the union login grid redraws its items for the new state.
		unionLoginAdapter.notifyDataSetChanged();
	}


   /**
    * Set by showBadNetHint and showNoNetHint; resetInputHints clears it, along with the tip, once
    * the network is back, and while it is set doLogin treats a repeated offline tap differently.
    */
   boolean hasPendingNetHint;
	/**
	 * Restores the grey hints and 35 dp padding and drops any error popup; doLogin calls it first,
	 * so the red empty-field hints from an earlier try disappear.
	 */
	final void resetInputHints(){
		dismissErrorTip();
		userNameEdit.setHintTextColor(Color.parseColor("#888888"));
		userNameEdit.setHint(R.string.user_account_edit_hint);
		userNameEdit.setPadding(0, 0, DensityUtils.dipToPx(this, 35), 0);
		
		passwordEdit.setHintTextColor(Color.parseColor("#888888"));
		passwordEdit.setHint("密码");
		passwordEdit.setPadding(0, 0, DensityUtils.dipToPx(this, 35), 0);

		if(hasPendingNetHint && NetworkUtil.isNetworkAvailable(this)){
			hasPendingNetHint = false;
			clearBottomTip();
		}
	}
	
	/**
	 * Popup positions, computed on the first error tip and then reused for this activity's
	 * lifetime.
	 */
	int[] nameErrorPosition = null;
	int[] pwdErrorPosition = null;
    
	/**
	 * Window position of the edit block moved up by 12 dp; with the block at y=300 and density 2,
	 * it returns y=276.
	 */
	final int[] getEditLayoutLocation(){
		int[] position = new int[2];
		final int offset = DensityUtils.dipToPx(this, 12);
		LinearLayout editLayout = (LinearLayout)findViewById(R.id.login_edit_layout);
		editLayout.getLocationInWindow(position);
		position[1] += -offset;
		return position;
	}
	
	final void showBadNetHint(){
		hasPendingNetHint = true;
		bottomTipText.setText(R.string.user_account_bad_net_hint);
		bottomTipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accelerate_fail_icon, 0, 0, 0);		
	}
	
	final void showNoNetHint(){
		hasPendingNetHint = true;
		bottomTipText.setText(R.string.user_account_no_net_hint);
		bottomTipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accelerate_fail_icon, 0, 0, 0);		
	}

	final void clearBottomTip(){
		bottomTipText.setText("");
		bottomTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);		
	}
	
	final void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}
	
    /**
     * Forgets the popup after dismissing it, so a later call does nothing until a new tip is
     * shown.
     */
    final void dismissErrorTip(){
    	if(errorTipPopup != null){
        	try {
				if(errorTipPopup.isShowing()){
					errorTipPopup.dismiss();
				}
				errorTipPopup = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
	
	/**
	 * Hides the keyboard in both branches and always finishes; only a NORMAL_TYPE login also shows
	 * the success toast.
	 */
	final void onLoginSuccess() {
		final boolean isNormalOrHsDownloadFlag = loginType == NORMAL_TYPE;

		if (isNormalOrHsDownloadFlag) {
			hideSoftInput();
			Context appContext = getApplicationContext();
			ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
			ToastUtil.showToast(appContext, getString(R.string.login_success));
		} else {
			hideSoftInput();
		}
		finish();
	}
   /**
    * Set by onResume when LoginManager still holds a password; doLogin then uses autoLogin instead
    * of the typed text.
    */
   boolean usingSavedCredential;
	/**
	 * Set by onResume when LoginState has passwordSaved; it takes priority over
	 * usingSavedCredential in doLogin.
	 */
	boolean pwdPlaceholderShown;

	private void toggleSoftInput(){
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	void showSoftInput(View view){
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**为每个联合登录项加载图标*/
	void loadUnionLoginIcons(){
		// Each icon load gets the list index i along with iconId, which lets a loaded icon be
		// matched to its position in the grid.
		List<UnionLoginInfo> infos = UnionLoginInfoParser.infos;
		if(infos != null && infos.size() != 0){
			for(int i = 0; i < infos.size(); i++){
				UnionLoginInfo info = infos.get(i);
				String url = getDisplayName(info);
				IconLoader.getInstance().loadIcon(url, handler, info.iconId, i);
			}
		}
	}

	void startRegister(){
		startActivityForResult(new Intent(this, RegisterActivity.class), 64285);
	}

	/**校验输入并发起登录；无网络时只显示提示*/
	void doLogin(){
		// Old hints and popups are cleared before the new checks, so each tap starts from neutral
		// hints.
		resetInputHints();
		if(!NetworkUtil.isNetworkAvailable(this)){
			// The first offline tap shows the no-network tip. Later offline taps blank it and post
			// message 1 to handler after 500 ms instead.
			if(hasPendingNetHint){
				bottomTipText.setText("");
				bottomTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				handler.sendEmptyMessageDelayed(1, 500);
			}else{
				showNoNetHint();
			}
		}else{
			clearBottomTip();
			String accountName = userNameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			// Both values are trimmed, so a name of only spaces counts as empty and is wiped; the
			// name is checked before the password, so only one red hint shows at a time.
			if(TextUtils.isEmpty(accountName)){
				userNameEdit.setText("");
				userNameEdit.setHintTextColor(Color.parseColor("#e36767"));
				userNameEdit.setHint(R.string.user_account_name_empty_hint);
				userNameEdit.requestFocus();
			}else if(TextUtils.isEmpty(password)){
				passwordEdit.setText("");
				passwordEdit.setHintTextColor(Color.parseColor("#e36767"));
				passwordEdit.setHint(R.string.user_account_pwd_empty_hint);
				passwordEdit.requestFocus();
			}else{
				hideSoftInput();
				// Order matters: the LoginState placeholder wins over the manager's saved
				// password. Only the typed path stores passwordSaved=false, so after a failed
				// typed login onResume refills the real text, not asterisks.
				if(pwdPlaceholderShown){
					loginManager.loginWithSavedPassword(loginInfoStore.accountName, loginInfoStore.password);
				}else if(usingSavedCredential){
					loginInfoStore.accountName = loginManager.getUserName();
					loginInfoStore.password = loginManager.getPassword();
					// Marks the copied credentials as saved, so the next onResume shows the
					// placeholder and sets pwdPlaceholderShown.
					loginInfoStore.passwordSaved = true;
					loginManager.autoLogin();
				}else{
					loginInfoStore.accountName = accountName;
					loginInfoStore.password = password;
					loginInfoStore.passwordSaved = false;
					loginManager.login(accountName, password);
				}
				// Locks the form only after a login call was actually issued; an empty field or a
				// missing network leaves it editable.
				setLoginState(true, false, false);
			}
		}
	}

	/**
	 * Both helpers reset their flag and always return false.
	 */
	boolean clearUsingSavedCredential(){
		usingSavedCredential = false;
		return false;
	}

	boolean clearPwdPlaceholderShown(){
		pwdPlaceholderShown = false;
		return false;
	}

	void stopLoginAnimation(){
		loginAnimationDot.stopAnimation();
	}

	void showAccountNotExistTip(){
		dismissErrorTip();
		View tipView = LayoutInflater.from(this).inflate(R.layout.login_error_tip, null);
		((TextView) tipView.findViewById(R.id.tip)).setText(R.string.user_account_not_exist);
		// The tip is drawn at the cached position for the name row, with the clear-name button
		// shown and the clear-password one hidden.
		if(nameErrorPosition == null){
			nameErrorPosition = getEditLayoutLocation();
		}
		errorTipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		errorTipPopup.setOutsideTouchable(true);
		errorTipPopup.showAtLocation(userNameEdit, Gravity.TOP | Gravity.LEFT, nameErrorPosition[0], nameErrorPosition[1]);
		errorTipPopup.setBackgroundDrawable(new BitmapDrawable());
		userNameEdit.setPadding(0, 0, DensityUtils.dipToPx(this, 40), 0);
		clearNameButton.setVisibility(View.VISIBLE);
		clearPwdButton.setVisibility(View.INVISIBLE);
	}

	void showAccountUnmatchPwdTip(){
		dismissErrorTip();
		View tipView = LayoutInflater.from(this).inflate(R.layout.login_error_tip, null);
		((TextView) tipView.findViewById(R.id.tip)).setText(R.string.user_account_not_match);
		// Places the tip halfway down the edit block: with a shifted top of 276 and a height of
		// 200, it sits at y=376.
		if(pwdErrorPosition == null){
			LinearLayout editLayout = (LinearLayout)findViewById(R.id.login_edit_layout);
			int[] position = getEditLayoutLocation();
			int top = position[1];
			position[1] = editLayout.getHeight() / 2 + top;
			pwdErrorPosition = position;
		}
		errorTipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		errorTipPopup.setOutsideTouchable(true);
		errorTipPopup.setBackgroundDrawable(new BitmapDrawable());
		errorTipPopup.showAtLocation(passwordEdit, Gravity.TOP | Gravity.LEFT, pwdErrorPosition[0], pwdErrorPosition[1]);
		passwordEdit.setPadding(0, 0, DensityUtils.dipToPx(this, 40), 0);
	}
	
	@Override
	public void onBackPressed() {
		//没登陆过且没正在登录
		if(!loginManager.isLogging()){
			loginInfoStore.reset();
		}
		hideSoftInput();
		dismissErrorTip();
		// When opened from a notification, back opens MainTabActivity instead of calling finish
		// here.
		final boolean isFromNotification = getIntent().getBooleanExtra("bundle_key_is_from_notification",false);
		if(!isFromNotification){
            new StringBuilder("finish: Logged = ").append(LoginManager.getInstance().isLogged());
            finish();
		}else{
			MainTabActivity.start(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginManager = LoginManager.getInstance();
		loginInfoStore = LoginState.getInstance();
		
		new StringBuilder("setListener:login===").append(LoginManager.getInstance().isLogged());
		loginStateListener = new LoginCompletedListener(this);
		// Registered before the layout is set and removed in onDestroy, so the callbacks live
		// exactly as long as this activity.
		loginManager.registerLoginListener(loginStateListener);
		new StringBuilder("=").append(loginStateListener);
		accountListener = new LoginStateListener(this);
		loginManager.registerFlagListener(accountListener);
		
		setContentView(R.layout.login);
		srcTipText = (TextView)findViewById(R.id.login_src_tips);
		titleLeftImage = (ImageView) findViewById(R.id.titlebar_left);
		titleLeftImage.setOnClickListener(new LoginBackClickListener(this));
        titleText = (TextView) findViewById(R.id.titlebar_title);
        titleText.setText(R.string.login);
        titleRightText = (TextView)findViewById(R.id.titlebar_right);
        titleRightText.setTextAppearance(this, R.style.TextAppearanceMainTitle);
        titleRightText.setText(R.string.register);
        titleRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
        		getResources().getDimension(R.dimen.title_btn_font));
        titleRightText.setGravity(Gravity.CENTER);
        titleRightText.setBackgroundResource(R.drawable.common_title_btn_selector);
        titleRightText.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.title_btn_width);
        titleRightText.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_btn_height);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(new LoginToggleClickListener(this));
		userNameEdit = (EditText) findViewById(R.id.textview_login_user_name);
		passwordEdit = (EditText) findViewById(R.id.textview_login_user_pwd);
		clearNameButton = (Button) findViewById(R.id.clearBtn1);
		clearPwdButton = (Button) findViewById(R.id.clearBtn2);
		loginButtonText = (TextView) findViewById(R.id.button_login_ok);
		loginOkLayout = findViewById(R.id.login_ok_layout);
		
		bottomTipText = (TextView)findViewById(R.id.login_bottom_tip);
		otherLoginTipText = (TextView)findViewById(R.id.login_with_other_tips);
		// Calls size() on UnionLoginInfoParser.infos directly, so the list must be non-null by the
		// time the activity is created.
		boolean loginok = (UnionLoginInfoParser.infos .size() > 0);
		otherLoginTipText.setVisibility(loginok ? View.VISIBLE : View.GONE);
		
		forgetPwdText = (TextView)findViewById(R.id.login_forget_pwd);
		
		unionLoginLayout = (LinearLayout)findViewById(R.id.login_with_other);
		// While the parser is still loading, the block stays hidden. If it loaded nothing, a
		// config request is sent with handler as its target. Otherwise the block is shown.
		if(UnionLoginInfoParser.loading){
			unionLoginLayout.setVisibility(View.INVISIBLE);
		}else{
	        if(UnionLoginInfoParser.infos.size() == 0)	{
	        	unionLoginLayout.setVisibility(View.INVISIBLE);
	        	ProtocolRequests.getInstance();
	        	ProtocolRequests.requestLoginConfig(handler);
	        }else{
	        	unionLoginLayout.setVisibility(View.VISIBLE);
	        }
		}
		
		forgetPwdText.setOnClickListener(new LoginForgetPasswordClickListener(this));
		clearNameButton.setOnClickListener(new LoginClearUserClickListener(this));
		clearPwdButton.setOnClickListener(new LoginClearPasswordClickListener(this));
		// Each field gets its own watcher, bound to the clear button beside it.
		userNameEdit.addTextChangedListener(new LoginTextWatcher(this, clearNameButton));
		userNameEdit.setOnFocusChangeListener(new LoginUserFocusListener(this));
		userNameEdit.setOnClickListener(new LoginAccountClickListener(this));
		passwordEdit.addTextChangedListener(new LoginTextWatcher(this, clearPwdButton));
		passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		userNameEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
		passwordEdit.setOnEditorActionListener(new LoginSubmitEditorListener(this));
		passwordEdit.setOnClickListener(new LoginResetClickListener(this));
		loginOkLayout.setOnClickListener(new LoginStatsClickListener(this));
		loginAnimationDot = (AnimationDot) findViewById(R.id.login_animation_dot);
		
		unionLoginGrid = (GridView) findViewById(R.id.login_union_container);
		unionLoginAdapter = new UnionLoginAdapter(this);
		unionLoginGrid.setAdapter(unionLoginAdapter);
		unionLoginGrid.setOnItemClickListener(new LoginUnionItemClickListener(this));
		
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra keeps NORMAL_TYPE; TYPE_MOVIE and TYPE_PRIVACY share one message.
			loginType = intent.getIntExtra("login_type", NORMAL_TYPE);
			
			if(loginType == TYPE_HIGHSPEED){
				srcTipText.setVisibility(View.VISIBLE);		
				srcTipText.setText(R.string.highspeed_need_vip);
			}else if(loginType == TYPE_VOD){					
				srcTipText.setVisibility(View.VISIBLE);		
				srcTipText.setText(R.string.vod_need_member);	
			}else if(loginType == CLOUDE_LIST){				
				srcTipText.setVisibility(View.VISIBLE);		
				srcTipText.setText(R.string.login_tip_cloud_list);
			} else if (loginType == TYPE_MOVIE) {
				srcTipText.setVisibility(View.VISIBLE);
				srcTipText.setText(R.string.group_login_alarm);
			} else if (loginType == TYPE_PRIVACY) {
				srcTipText.setVisibility(View.VISIBLE);
				srcTipText.setText(R.string.group_login_alarm);
			}else if (loginType == TYPE_LIXIAN_ACCELERATE) {
				srcTipText.setVisibility(View.VISIBLE);
				srcTipText.setText(R.string.login_tip_lixian_accelerate);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		
	    new StringBuilder("==").append(loginStateListener);
		// Mirrors the registration in onCreate, so the manager stops calling back into this
		// finished activity.
		loginManager.unregisterLoginListener(loginStateListener);
		loginManager.unregisterFlagListener(accountListener);
	    new StringBuilder("===").append(loginStateListener);
	    
		// Dismisses any showing tip popup before the activity is torn down.
		dismissErrorTip();
		super.onDestroy();	
	}


	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// A saved name fills the field and moves focus to the password. Otherwise focus goes to
		// the name field. Only the branch taken sets a left icon on its field.
		String accName = loginManager.getUserName();
		if(accName != null && !"".equals(accName)){
			userNameEdit.setText(accName);
			Drawable accIcon = getResources().getDrawable(R.drawable.login_user);
			accIcon.setBounds(0, 0, accIcon.getMinimumWidth(), accIcon.getMinimumHeight());
			userNameEdit.setCompoundDrawables(accIcon, null, null, null);
			clearNameButton.setVisibility(View.INVISIBLE);
			passwordEdit.requestFocus();
		}else{
			userNameEdit.requestFocus();
			passwordEdit.clearFocus();
			Drawable pwdIcon = getResources().getDrawable(R.drawable.login_password);
			pwdIcon.setBounds(0, 0, pwdIcon.getMinimumWidth(), pwdIcon.getMinimumHeight());
			passwordEdit.setCompoundDrawables(pwdIcon, null, null, null);
		}
		
		String pwdPlaceholder = loginManager.getPassword();
		if(pwdPlaceholder != null && !"".equals(pwdPlaceholder)){
			// Shows ten asterisks in place of the real saved password; doLogin never sends this
			// text, because usingSavedCredential sends it to autoLogin.
			passwordEdit.setText("**********");
			usingSavedCredential = true;
		}else{
			usingSavedCredential = false;
		}
		
		if(loginManager.isLogging()){
			setLoginState(true, false, false);
		}
		else if(!loginManager.isLogged()){
			// With no login in progress or done, LoginState's credentials from the last try
			// override the fields; a name the manager already filled in is kept.
			String accountName = loginInfoStore.accountName;
			String passwd = loginInfoStore.password;
			
			if(accountName != null && passwd != null){
                if (TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
                    userNameEdit.setText(accountName);
                }
                //显示密码
                if(loginInfoStore.passwordSaved){
                    passwordEdit.setText("**********");
                    pwdPlaceholderShown = true;
                }else{
                    pwdPlaceholderShown = false;
                    passwordEdit.setText(passwd);		
                    // The refill fired the text watcher: the saved password is still the one shown.
                    usingSavedCredential = passwd.equals(pwdPlaceholder);
                }

				// Error codes 0 and -1 show no tip. For example, code 2 resets the form and posts
				// ACCOUNT_NAME_UNMATCH_PWD after 200 ms, code 3 posts ACCOUNT_NAME_IS_NOT_EXIST,
				// and any other code shows the retry label and the bad-network hint.
				final int lastErrorCode = loginInfoStore.errorCode;
				if (lastErrorCode != 0 && lastErrorCode != -1) {
					switch (lastErrorCode) {
	                	case 2:
	                		setLoginState(false, false, false);
	                		handler.sendEmptyMessageDelayed(ACCOUNT_NAME_UNMATCH_PWD, 200);
	                		break;
	                	case 3:
	                		setLoginState(false, false, false);
	                		handler.sendEmptyMessageDelayed(ACCOUNT_NAME_IS_NOT_EXIST, 200);
	                		break;
	                	default:
	                		setLoginState(false, false, true);
	                		showBadNetHint();
	        				passwordEdit.requestFocus();
	                		break;
	                	}
				}
			}else{
				
				// Without stored credentials, the last error is replayed only if the manager
				// reports a failed login.
				if (LoginManager.getInstance().isLoginFailed()) {
                    final int lastErrorCode = loginInfoStore.errorCode;
                    if (lastErrorCode != 0 && lastErrorCode != -1) {
                        switch (lastErrorCode) {
                        case 2:
                            setLoginState(false, false, false);
                            handler.sendEmptyMessageDelayed(ACCOUNT_NAME_UNMATCH_PWD, 200);
                            break;
                        case 3:
                            setLoginState(false, false, false);
                            handler.sendEmptyMessageDelayed(ACCOUNT_NAME_IS_NOT_EXIST, 200);
                            break;
                        default:
                            setLoginState(false, false, true);
                            showBadNetHint();
                            passwordEdit.requestFocus();
                            break;
                        }
                    }
                }
			}
		}
		
		//自身状态检查
		LoginManager loginManagerTmp = LoginManager.getInstance();
        // Unless a login is running or a saved password is shown, the password field ends up empty.
        if(!loginManagerTmp.isLogging() && !usingSavedCredential && !pwdPlaceholderShown){
            passwordEdit.setText("");
		}
		
		// The register button is made unclickable here while a login runs, and nothing in this
		// method makes it clickable again.
		if(loginManagerTmp.isLogging()){
			titleRightText.setClickable(false);
		}
		
		new StringBuilder("onResume:is logged = ").append(loginManagerTmp.isLogged());
		// A login that finished while the screen was away closes it at once through
		// onLoginSuccess.
		if(loginManagerTmp.isLogged()){
			setLoginState(loginManagerTmp.isLogging(), true, false);
			dismissErrorTip();
			onLoginSuccess();
		} else{
			setLoginState(loginManagerTmp.isLogging(), false, false);
		}
	}

	/**标题栏*/
	private ImageView titleLeftImage;
	private TextView titleText;
	TextView titleRightText;
	
	/**主体内容*/
  EditText userNameEdit;
  EditText passwordEdit;
	Button clearNameButton;
	Button clearPwdButton;
	
	/**下方提示*/
	TextView bottomTipText;
	
	/**用其他账号登录的提示*/
	TextView otherLoginTipText;
	
	/**下方其他账号登录*/
	LinearLayout unionLoginLayout;
	/**登录按钮文字*/
	private TextView loginButtonText;
	/**忘记密码*/
	private TextView forgetPwdText;
	private GridView unionLoginGrid;
	/**
	 * Refreshed by every setLoginState call.
	 */
	BaseAdapter unionLoginAdapter;
	
	/**登录来源提示*/
	private TextView srcTipText;
}

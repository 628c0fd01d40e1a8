/*
 * Hosts the app's screens. onCreate makes the window full-screen, reads the display size, loads
 * the stored score record and user profile through DataStore, seeds or advances counters in the
 * "MyPrefs" preferences, and shows the main menu. Screens are swapped by replacing the fragment in
 * R.id.frame and remembering it in currentFragment, which back handling and profile updates check
 * by type. Login callbacks call refreshSession, which fetches the Graph profile only when
 * DataStore holds a user profile, then saves the name and picture URL and redraws the menu.
 */
package com.cyvaren.yuzbirokey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.cyvaren.yuzbirokey.data.DataStore;
import com.cyvaren.yuzbirokey.data.ScoreRecord;
import com.cyvaren.yuzbirokey.data.UserProfile;
import com.cyvaren.yuzbirokey.dialogs.SettingsDialog;
import com.cyvaren.yuzbirokey.fragments.GameBoard;
import com.cyvaren.yuzbirokey.fragments.MainMenuFragment;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  {
    public boolean active = true;
    public int mode = 0;
    private int screenWidth = 0 ;
    private int screenHeight = 0 ;
	/**
	 * Last fragment placed in R.id.frame; onBackPressed, logout and the profile callback check its
	 * type.
	 */
	public Fragment currentFragment =null ;
	public FirebaseAuth auth;
	public String currentPlayer = "oyuncu4";
	public int retryCount=0;
	public UserProfile userProfile = null;

	private DataStore dataStore = null;
	public ScoreRecord scoreRecord = null;
	public ImageView avatarView;
	private String pendingName = "";
	private String pendingCode ="";
	private String lastValue = "0";
	private String gender = "";
	public TextView playerScoreText ;
	public CallbackManager callbackManager;
	SharedPreferences prefsRead;
	private String displayName = "";
	private String userCode = "";
	public boolean soundOn = false;

	private boolean busy = false;
	private ProgressDialog progressDialog;
	private boolean paused = false;
	private Handler handler;

	private static int instanceCounter=0;
	/**
	 * Runs a Graph "me" request asynchronously, so displayName, gender, userCode and userProfile
	 * are filled by the callback after this method has already returned.
	 */
	private void fetchFacebookProfile(AccessToken accessToken) {
		GraphRequest request = GraphRequest.newMeRequest(accessToken,
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						// JSON, connection and null-pointer failures are printed and skipped, and
						// hideProgress runs after them.
						try {
							System.out.println("giris yapıldı");
							displayName="";
							// Reading the response code from the connection is what can throw the
							// IOException caught below.
							System.out.println("Response: " + response.toString() + ", object: "+
									object +", responseCode: " + response.getConnection().getResponseCode() + response.getConnection()
							);
							// displayName was cleared above so a repeated fetch does not build on
							// an old name; each part is added only if the response has it.
							if (response.getJSONObject().has("first_name"))
								displayName = response.getJSONObject().getString(
									"first_name");
							// Only the last name's first character and a dot are kept, e.g. first
							// "X" and last "Yz" give "X Y.".
							if (response.getJSONObject().has("last_name"))
								displayName = displayName + " "
										+ response.getJSONObject().getString("last_name")
										.substring(0, 1) + ".";

							if (response.getJSONObject().has("gender"))
								gender = response.getJSONObject().getString("gender");

							// The picture is requested as a square of screenHeight/6 −
							// screenHeight/30 pixels in integer maths; a 1080-pixel height gives
							// 180 − 36 = 144.
							Profile profile = Profile
									.getCurrentProfile();
							userCode = profile
									.getProfilePictureUri(screenHeight / 6 - screenHeight
													/ 30,
											screenHeight / 6 - screenHeight
													/ 30)
									.toString();

							// The profile loaded in onCreate is changed in place and saved, and
							// the menu is redrawn from the stored copy only when it is on screen.
							userProfile.setName(displayName);
							userProfile.setPhotoUrl(userCode);
							userProfile.setLoggedIn(true);

							dataStore.saveUserProfile(userProfile);
							if (currentFragment instanceof MainMenuFragment) {
								((MainMenuFragment) currentFragment).showUser(dataStore.getUserProfile());

							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch(NullPointerException err ) {
							err.printStackTrace();
						}
						hideProgress();
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,first_name,last_name");
		request.setParameters(parameters);
		request.executeAsync();
	}

	private void hideProgress() {
		if (progressDialog!= null  ){
			progressDialog.dismiss();
			progressDialog= null ;
		}
	}


	/**
	 * Synchronized so the read, add and save of the stored score do not interleave between
	 * callers. The score is reloaded from DataStore each time and kept as a decimal string; zero
	 * or negative scores leave it unchanged, and x2 doubles before adding, e.g. stored "150" plus
	 * 40 with x2 gives "230".
	 */
	synchronized public void addScore( long score, boolean x2 ) {
		scoreRecord = dataStore.getScoreRecord();
		if  (score>0) {
			if (x2) {
				score *=2;
			}
			long value = Long.parseLong( scoreRecord.getScore());
			value+=score;
			scoreRecord.setScore( String.valueOf( value ));
			dataStore.saveScoreRecord( scoreRecord );
		}

	}


	/**
	 * Success, cancel and error all lead to refreshSession, so the profile is refetched whatever
	 * the outcome.
	 */
	public void setupLoginButton(LoginButton fbButton) {
		fbButton.setReadPermissions("email", "public_profile");
		fbButton.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("OkeyMainActivity", "facebook:onSuccess:" + loginResult);
						refreshSession();
					}

					@Override
					public void onCancel() {
						Log.d("OkeyMainActivity", "facebook:onCancel");
						refreshSession();
					}

					@Override
					public void onError(FacebookException error) {
						Log.d("OkeyMainActivity", "facebook:onError", error);
						refreshSession();
					}
				});

	}

	/**
	 * Mode 0 builds a new main menu and 1 a new game board; any other value still sets mode but
	 * replaces the frame with the current fragment again.
	 */
	public void switchScreen( int mode ) {
		this.mode = mode;
		switch ( mode ) {
			case 0 :
				currentFragment = new MainMenuFragment();
				break;
			case 1:
				currentFragment = new GameBoard();
				break;
		}

		getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out).replace( R.id.frame, currentFragment).commit();
	}

	/**
	 * Like switchScreen(1) but with slide animations, and mode is left unchanged.
	 */
	public void openGameFragment() {
		GameBoard gameFragment = new GameBoard();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		currentFragment = gameFragment;
		ft.replace(R.id.frame, gameFragment, null);
		ft.commit();

	}
	/**
	 * Signs out of Firebase and the Facebook login manager, clears DataStore and blanks the user
	 * on the main menu when it is the current screen; always returns true.
	 */
	public boolean logout() {
		auth.signOut();
		LoginManager.getInstance().logOut();
		refreshSession();
		dataStore.clear();
		if ( currentFragment instanceof MainMenuFragment )
			((MainMenuFragment ) currentFragment).showUser((UserProfile) null );
		return true;
	}

	/**
	 * Logged in here means DataStore holds a user profile; only then is the profile refetched with
	 * the current access token.
	 */
	public void refreshSession(){
		boolean  loggedIn = false ;
		if ( dataStore.getUserProfile() != null )
			loggedIn = true ;

		if ( loggedIn ) {
			fetchFacebookProfile(AccessToken.getCurrentAccessToken());
		}
	}

	public boolean isLoggedIn() {
		return dataStore.getUserProfile() != null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hand the result to the Facebook callback manager so the login callbacks fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);

	}

	@Override
    public void onBackPressed() {
	    // Only the game board asks before leaving: the positive button just closes the dialog and
	    // the negative one goes back to the main menu. Other screens use the default back
	    // behaviour.
	    if ( currentFragment instanceof GameBoard ) {
					AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
					confirmBuilder.setTitle("Ana Menüye");
					// Not cancelable, so the player must pick one of the two buttons.
					confirmBuilder.setCancelable(false);

					confirmBuilder.setPositiveButton("Vazgeç", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});

					confirmBuilder.setNegativeButton("Dön", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							switchScreen( 0 );
						}
					});
					confirmBuilder.show();

		} else
			super.onBackPressed();

    }

	/**
	 * On a 1080 × 1920 screen this gives (int)(1080 × 1.1) = 1188 and 1920.
	 */
	public void openSettings() {
		// Same sizes as the main menu's settings row: 1.1 times the short side, and the long side.
		new SettingsDialog((int) (Math.min(screenWidth, screenHeight) * 1.1),
				Math.max(screenWidth, screenHeight), this, false);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("yeniden başlatıldı" + savedInstanceState);

		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.fragment_dis);

		// Logs a Base64 SHA digest of each signing certificate; lookup and algorithm failures are
		// ignored.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("MY KEY HASH:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}


		prefsRead = getSharedPreferences("MyPrefs", 0);

		auth = FirebaseAuth.getInstance();

		// Pixel size is read once here; the profile picture size and the settings dialog size are
		// derived from it.
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		this.handler = new Handler();

		// DataStore must exist before the score record and profile are read; isLoggedIn and
		// refreshSession treat a null stored profile as logged out.
		if (dataStore == null)
			dataStore = new DataStore( this );
		scoreRecord = dataStore.getScoreRecord();
		userProfile = dataStore.getUserProfile();

			callbackManager = CallbackManager.Factory.create();

		// An empty "giris" marks a first launch: defaults are written and it becomes "1". Later
		// starts add one, e.g. "3" becomes "4", unless it is "-1", which stays.
		if (prefsRead.getString("giris", "").equalsIgnoreCase("")) {
			SharedPreferences.Editor editor = prefsRead.edit();
			editor.putString("giris", "1");
			editor.putString("elSayisi", "7");
			editor.putString("isim1", "Oyuncu1");
			editor.putString("isim2", "Oyuncu2");
			editor.putString("isim3", "Oyuncu3");
			editor.putString("isim4", "Siz");
			editor.putString("ses", "acik");
			editor.apply();

		} else if (!prefsRead.getString("giris", "").equalsIgnoreCase("-1")){
			prefsRead.edit().putString("giris", "" + ( Integer.parseInt( prefsRead.getString("giris", "")  ) + 1 )).apply();
		}

		// The main menu is shown on every create, even when savedInstanceState is non-null.
		switchScreen( 0 );

	}


}

/*
 * Builds and holds the URL strings for the app's HTTP calls, all stored in static fields shared
 * across the process. Constructing a WebSite first fills the H5 page links from the h5Site
 * argument. It then calls setClientSite, which fills the API endpoints from base and a few
 * complete links from the second argument. Endpoints that need a session are stored only as the
 * prefix base plus Token. A static method for each call then appends the session token and a fixed
 * path, so those methods give usable URLs only after a WebSite has been constructed. Each new
 * instance overwrites every value the previous one set.
 */
package com.ixvovex.goldgoldgold.http;

/**
 * The class has no instance fields: the constructor writes only static fields, so the object
 * carries no state of its own and its values stay in place after the instance is dropped.
 */
public class WebSite
{
	/**
	 * The constructor's h5Site parameter shadows this static field. Every h5Site reference inside
	 * the constructor therefore reads the argument, and this field is left as it was.
	 */
	public static String h5Site;

	/**
	 * loginSite through loginPassword need no session. setClientSite sets each one to base
	 * followed by the endpoint name, and callers read the field directly as a finished URL.
	 */
	public static String loginSite;
	public static String register4Enterprise;
	public static String verifySite;
	public static String testCode;
	public static String validShareCode;
	public static String getCaptcha;
	public static String checkCaptcha;
	public static String register;
	public static String forgetPassword;
	public static String loginGesture;
	public static String loginPassword;
	/**
	 * Private prefixes like this one hold only base plus Token, which is not a complete URL. They
	 * are read solely by the static methods below, each of which appends the session token and its
	 * own path.
	 */
	private static String friendsList;
	public static String loginValidate;
	private static String addFriend;
	private static String userQRCode;
	private static String configParam;
	private static String exchangeCalculation;

	private static String egp2grCalculation;
	private static String listAddress;
	private static String checkAuthNumber;
	private static String transferInitiate;
	private static String transactionPreview;
	private static String importDeliveryInit;
	public static String level;
	/**
	 * Fields given an empty string read as empty until a WebSite is constructed. Fields left
	 * uninitialised read as null instead, and string concatenation turns that null into the text
	 * null.
	 */
	public static String agreementH5 = "";
	public static String getPopup;
	public static String warning;
	public static String agreementH51 = "";
	public static String agreementLogoff = "";
	/**
	 * These two absolute URLs, and newContactUs at the end, are set when the class loads and are
	 * never written by the constructor. They are usable before any WebSite exists.
	 */
	public static String getVersionInfo = "https://cloud.vendor.example/versionservice/getVersionInfo";
	public static String getCountryCodes = "https://cloud.vendor.example/versionservice/getCountryCodes";
	private static String getCurrentBalance;
	private static String additionalAgreement;
	private static String CheckLoginPwd;
	//设置登陆手势密码
	private static String SetUserGesture;
	//重新设置登陆手势密码
	private static String ReSetUserGesture;

	private static String setUserPayPwd;
	private static String transPwdConfirm;
	private static String transferConfirm;
	private static String importDeliveryCfm;
	private static String goldCreditCFM;
	private static String refundCreditCFM;
	private static String searchFriend;
	private static String getExchangeRate;
	private static String getExchangeMiddleRate;
	private static String goldTrade;
	private static String goldCreditInit;
	private static String exchangeConfirm;
	private static String goldTradeCFM;
	private static String listAllRefundCFM;
	private static String listAllRefund;
	private static String getRefundAccount;
	private static String getWhitelistRule;
	private static String getRecord;
	private static String getRecord1;
	private static String getCurrentBalance4AccountList;
	private static String getGoldDetails;
	private static String goldDetailPreview;
	private static String getUserCreditDetails;
	private static String refundCreditInit;
	private static String sendGoldDetail;
	private static String tradeCancelCredit;
	private static String addApprove;
	private static String addApprove2;

	private static String getVerifyCode;
	private static String exportTransactionRecord;
	private static String transferQRCode;
	private static String getTransactionRecordNew;
	private static String exportTransDetails;
	private static String getExchangeHistory;
	private static String getNotificationRecords;
	public static String getBulletinInfo;
	public static String getBulletinInfoByTitle;
	public static String getBulletinInfoNewNumber;

	private static String makeRequest;
	private static String bindGoldpay;
	public static String goldPaySite;
	public static String goldPayH5Site;
	public static String goldpayPurchase;
	public static String goldpayTransConfirm;

	public static String gptH5 = "";
	public static String grH5 = "";
	public static String clientSite;

	public static String kycSt = "";
	public static String kycPost = "";
	public static String kycCompany = "";
	public static String kycCompanySu = "";
	public static String guideH5 = "";

	public static String goldPointH5 = "";
	public static String buyGoldH5 = "";
	public static String questionH5 = "";
	public static String forgetH5 = "";
	public static String gooleH5 = "";
	public static String wrH5 = "";
	public static String aboutH5 = "";
	public static String goldgoldgoldSite;
	public static String bussionH5C = "";
	public static String bussionH5D = "";
	public static String inviteH5Site;
	public static String activityH5Site;
	public static String disclaimerH5Site = "";
	public static String businessAgreementH5Site = "";
	public static String remittanceH5Site;
	public static String rechargeH5Site;
	public static String rechargeRecordH5Site;
	public static String extractRecordH5Site;
	public static String requestPin;
	public static String resendPhonePin;
	/**
	 * Read by the constructor to build activityH5Site. Assign it before constructing a WebSite,
	 * because the value is copied at that moment and later changes do not reach activityH5Site.
	 */
	public static String activitySite;


	public static String contactUs;
	public static String getApproveVerifyCode4New;
	public static String getApproveVerifyCode4Old;
	public static String getTotalAmontGold;
	public static String aboutGr;
	public static String aboutEgp;
	public static String aboutUsdi;
	public static String aboutUsdc;

	public static String grToGpt;
	public static String gpInto;
	public static String mupInto;
	public static String usdcInto;
	public static String usdiInto;

	public static String receive_gp;
	public static String modifyUserName;
	public static String modifyUserName4Confirm;
	public static String getApproveVerifyCode4ChangeUserName;
	public static String modifyEmail;
	public static String modifyEmailCFM;
	public static String  switchLanguage;
	public static String  clientSite1;
	public static String  deleteFriend;
	public static String  goldpayWithdraw;
	public static String  getPinCode;
	public static String  resendTransferPin;
	public static String  generateTowFactorAuthValidSecretKey;
	public static String  openTowFactorAuthValid;
	public static String  withdrawConfirm;
	public static String  withdrawCalculate;
	public static String  modifyPassword;
	public static String  checkChangePhone;
	public static String  checkPayPwd;
	public static String  userDelete;
	public static String  modifyPayPwdByOld;
	public static String  forgetPayPwd;
	public static String  changePhone;
	public static String  requestATransfer;
	public static String  getMsgFlag;

	public static String  portrait;
	public static String  userApprove;
	/**
	 * Unlike most of its neighbours, setClientSite builds this from base and the endpoint name
	 * with no Token segment, so callers use it without a session token.
	 */
	public static String functionalModulesAvailability;


	public static String logout;
	public static String getAuthInfo;
	public static String getUserConfig;
	public static String changeGoldpay;
	public static String paypalTransInit;
	public static String paypalTransConfirm;
	public static String resetPayPwd;
	public static String regenerateQRCode;
	public static String getWithdrawRecord;
	public static String getWithdrawDetail;
	public static String getTransDetails;
	public static String getExchangeDetails;
	public static String getExchangeRate4GDQ;
	/**
	 * Path segment placed between base and the session token for every session endpoint.
	 * setClientSite copies it into each prefix, so changing it afterwards only affects prefixes
	 * built by a later WebSite.
	 */
	public static String Token = "token/";



	/**
	 * Names are appended directly with no separator added, so base and h5Site need a trailing
	 * slash for the paths to separate. unFile is handed to setClientSite as the root for the
	 * bulletin service and goldPayH5Site. Example: with h5Site H, questionH5 becomes H followed by
	 * question.html.
	 */
	public WebSite(String base, String unFile, String h5Site){
		questionH5 = h5Site + "question.html";
		// The article pages all point at the same page and differ only in the id query parameter.
		agreementH5 = h5Site + "article/?id=service_usage_agreement";
		agreementLogoff = h5Site + "article/?id=cancellation";
		bussionH5C = h5Site + "article/?id=business_channel";
		bussionH5D = h5Site + "article/?id=risk_disclosure";
		agreementH51 = h5Site + "article/?id=privacy_policy";
		gooleH5 = h5Site + "article/?id=google_authenticator";
		wrH5 = h5Site + "article/?id=microsoft_authenticator";
		aboutH5 = h5Site + "about_us/";

		gptH5 = h5Site + "gpt_index.html";
		grH5 = h5Site + "about_GPT.html";

		kycSt = h5Site + "kyc_info/";
		kycPost = h5Site + "kyc_form/";
		kycCompany = h5Site + "kyc_company_form/";
		kycCompanySu = h5Site + "kyc_company_info/";
		kycPost = h5Site + "kyc_form/";
		guideH5 = h5Site + "guide.html";
		goldPointH5 = h5Site + "goldPoint/gold_page.html";
		buyGoldH5 = h5Site + "buy_goldpay.html";
		forgetH5 = h5Site + "forget.html";
		inviteH5Site = h5Site + "invite/";

		// Built from the static activitySite, not h5Site, and it adds its own leading slash. If
		// activitySite is still null here, the result begins with the text null.
		activityH5Site = activitySite+ "/gold_activity.html";
		disclaimerH5Site = h5Site + "disclaimer.html";
		businessAgreementH5Site = h5Site + "article/?id=entrustment_service_agreement";
		remittanceH5Site = h5Site + "withdraw_gold/";
		rechargeH5Site = h5Site + "recharge.html";
		rechargeRecordH5Site = h5Site + "recharge_record.html";
		extractRecordH5Site = h5Site + "extract_record.html";

		level = h5Site + "level.html";
		// getPopup is the only entry in this block built from base rather than h5Site, so it
		// points at the API root, not the page root.
		getPopup = base + "getPopup";
		warning = h5Site + "warning.html";
		aboutGr =h5Site + "about_GR.html";
		aboutEgp =h5Site + "about_eGP.html";
		aboutUsdi =h5Site + "about_USDI.html";
		aboutUsdc =h5Site + "about_USDC.html";

		// These dapp links use fragment routes after the # sign. All of them load the same dapp
		// page, and the part after # selects the view.
		grToGpt =h5Site + "dapp/#/gr2gpt";
		gpInto =h5Site + "dapp/#/gp_in";
		mupInto =h5Site + "dapp/#/mup_in";
		usdcInto =h5Site + "dapp/#/usdc_in";
		usdiInto =h5Site + "dapp/#/usdi_in";

		receive_gp =h5Site + "dapp/#/receive_gp";
		// aboutAss through aboutMup are declared below the constructor. Static fields are visible
		// throughout the class, so that declaration order does not matter.
		aboutAss = h5Site + "about_assert.html";
		aboutEth = h5Site + "about_ETH.html";
		aboutBtc = h5Site + "about_BTC.html";
		aboutMup = h5Site + "about_MUP.html";

		// The page block above and setClientSite write separate fields, and neither reads what the
		// other writes. Both read only the arguments, Token and activitySite, so this call's
		// position in the constructor does not change any result.
		setClientSite(base, unFile);
	}
	public static String aboutAss;
	public static String aboutEth;
	public static String aboutBtc;
	public static String aboutMup;

	/**
	 * same receives the constructor's unFile argument and is used only for the three bulletin URLs
	 * and goldPayH5Site. Every other value here is derived from base.
	 */
	private void setClientSite(String base, String same){
		loginSite = base + "login";
		register4Enterprise = base + "register4Enterprise";
		verifySite = base + "getVerificationCode";
		testCode = base + "testCode";
		validShareCode = base + "validShareCode";
		getCaptcha = base + "getCaptcha";
		checkCaptcha = base + "checkCaptcha";
		register = base + "register";
		forgetPassword = base + "forgetPassword";
		loginGesture = base + "loginGesture";
		loginPassword = base + "loginPassword";
		// From here on most fields are set to exactly base plus Token, so all these prefixes hold
		// the same string. The static method that reads each prefix adds the path that makes its
		// URL distinct.
		friendsList = base+Token;
		loginValidate = base+Token ;
		addFriend = base + Token;
		userQRCode = base + Token;
		configParam = base+Token;
		egp2grCalculation = base+Token;
		listAddress = base+Token;
		checkAuthNumber = base+Token;
		transferInitiate = base+Token;
		transactionPreview = base+Token;
		importDeliveryCfm = base+Token;
		importDeliveryInit = base+Token;

		getCurrentBalance = base+Token;
		additionalAgreement = base+Token;

		CheckLoginPwd = base + Token;
		SetUserGesture = base + Token;
		ReSetUserGesture = base + Token;
		setUserPayPwd = base + Token;
		transPwdConfirm = base + Token;
		transferConfirm = base + Token;
		goldCreditCFM = base + Token;
		refundCreditCFM = base + Token;
		searchFriend = base + Token;

		getExchangeRate = base + Token;
		getExchangeMiddleRate = base + Token;
		exchangeCalculation = base + Token;
		goldTrade = base + Token;
		goldCreditInit = base + Token;
		exchangeConfirm = base + Token;
		goldTradeCFM = base + Token;
		listAllRefundCFM = base + Token;
		listAllRefund = base + Token;
		getRefundAccount = base + Token;
		getWhitelistRule = base + Token;

		getRecord = base + Token;
		getRecord1 = base + Token;
		getCurrentBalance4AccountList = base + Token;
		getGoldDetails = base + Token;
		goldDetailPreview = base + Token;

		getUserCreditDetails = base + Token;
		refundCreditInit = base + Token;
		sendGoldDetail = base + Token;
		tradeCancelCredit = base + Token;
		addApprove = base + Token;
		addApprove2 = base + Token;
		getVerifyCode = base + Token;
		exportTransactionRecord = base + Token;
		transferQRCode = base + Token;
		getTransactionRecordNew = base + Token;
		exportTransDetails = base + Token;
		getExchangeHistory = base + Token;
		getNotificationRecords = base + Token;

		// These bulletin URLs are complete and take no session token. getBulletinInfoByTitle sits
		// under bulletinservice, while the other two sit under bulletinservice2.
		getBulletinInfoByTitle = same + "bulletinservice/service/getBulletinInfoByTitle";
		getBulletinInfo = same + "bulletinservice2/service/getBulletinInfo";
		getBulletinInfoNewNumber = same + "bulletinservice2/service/getBulletinInfoNewNumber";

		makeRequest = base + Token;
		bindGoldpay = base + Token;
		// Like the bulletin URLs, this is a complete link built from the second root, with no
		// token route.
		goldPayH5Site = same + "uas/login4Mobile.do";
		goldpayPurchase = base + Token;
		goldpayTransConfirm = base + Token;

		requestPin = base + Token;
		resendPhonePin = base + Token;
		contactUs = base + Token;
		getApproveVerifyCode4New = base + Token;
		getApproveVerifyCode4Old = base + Token;
		getTotalAmontGold = base + Token;
		modifyUserName = base + Token;
		modifyUserName4Confirm = base + Token;
		getApproveVerifyCode4ChangeUserName = base + Token;
		modifyEmail = base + Token;
		modifyEmailCFM = base + Token;
		switchLanguage = base + Token;
		deleteFriend = base + Token;
		goldpayWithdraw = base + Token;
		getPinCode = base + Token;
		resendTransferPin = base + Token;

		generateTowFactorAuthValidSecretKey = base + Token;
		openTowFactorAuthValid = base + Token;
		withdrawConfirm = base + Token;
		withdrawCalculate = base + Token;
		modifyPassword = base + Token;

		checkChangePhone = base + Token;
		checkPayPwd = base + Token;
		userDelete = base + Token;
		modifyPayPwdByOld = base + Token;
		forgetPayPwd = base + Token;
		changePhone = base + Token;
		requestATransfer = base + Token;
		getMsgFlag = base + Token;

		logout = base + Token;
		getAuthInfo = base + Token;
		getUserConfig = base + Token;
		changeGoldpay = base + Token;
		resetPayPwd = base + Token;
		regenerateQRCode = base + Token;
		getWithdrawRecord = base + Token;
		getWithdrawDetail = base + Token;
		getTransDetails = base + Token;
		getExchangeDetails = base + Token;
		getExchangeRate4GDQ = base + Token;
		paypalTransInit = base + Token;
		paypalTransConfirm = base + Token;

		portrait = base + Token;
		userApprove = base + Token;
		// Built like the unauthenticated endpoints at the top, as base plus the name, with no
		// Token segment.
		functionalModulesAvailability = base+ "functionalModulesAvailability";
	}
	/**
	 * Each static method from here returns prefix plus token plus a fixed path. For base B and
	 * token T this gives B, then token/, then T, then /user/friendsList. The token is inserted
	 * as-is with no encoding, so a slash inside it adds path segments, and a null token becomes
	 * the text null.
	 */
	public static String getFriendsList(String token){
		return friendsList + token + "/user/friendsList";
	}
	public static String getTransactionPreview(String token){
		return transactionPreview + token + "/transfer/transactionPreview";
	}
	public static String importDeliveryInit(String token){
		return importDeliveryInit + token + "/delivery/importDeliveryInit";
	}
	public static String getTransferInitiate(String token){
		return transferInitiate + token + "/transfer/transferInitiate";
	}

	public static String getGetCurrentBalance(String token){
		return getCurrentBalance + token + "/exchange/getCurrentBalance";
	}

	public static String additionalAgreement(String token){
		return additionalAgreement + token + "/user/additionalAgreement";
	}

	public static String getCheckLoginPwd(String token){
		return CheckLoginPwd + token + "/user/checkUserPwd";
	}

	public static String SetUserGesture(String token){
		return SetUserGesture + token + "/user/setUserGesture";
	}

	public static String ReSetUserGesture(String token){
		return ReSetUserGesture + token + "/user/resetUserGesture";
	}

	public static String getSetUserPayPwd(String token){
		return setUserPayPwd + token + "/user/setUserPayPwd";
	}

	public static String getTransPwdConfirm(String token){
		return transPwdConfirm + token + "/transfer/transPwdConfirm";
	}

	public static String getGetNotificationRecords(String token){
		return getNotificationRecords + token + "/transfer/getNotificationRecords";
	}

	public static String getTransferConfirm(String token){
		return transferConfirm + token + "/transfer/transferConfirm";
	}

	/**
	 * Reads the transferConfirm prefix, not importDeliveryCfm. setClientSite sets both to base
	 * plus Token, so the returned URL is the same either way.
	 */
	public static String importDeliveryCfm(String token){
		return transferConfirm + token + "/delivery/importDeliveryCfm";
	}

	/**
	 * The path is /credit/dealCFM, and goldCreditInit below goes to /credit/dealInit; neither path
	 * matches its method name.
	 */
	public static String goldCreditCFM(String token){
		return goldCreditCFM + token + "/credit/dealCFM";
	}

	public static String refundCreditCFM(String token){
		return refundCreditCFM + token + "/credit/refundCreditCFM";
	}
	/**
	 * Reads the transferConfirm prefix but appends a user-module path. All prefixes share one
	 * value, so only the path selects the endpoint.
	 */
	public static String getsearchFriend(String token){
		return transferConfirm + token + "/user/searchFriend";
	}

	/**
	 * Returns the same URL as getCheckPayPwd further down. The two read differently named prefixes
	 * that hold the same value, and they append the same path.
	 */
	public static String checkPayPwd(String token){
		return transferConfirm + token + "/user/checkPayPwd";
	}

	public static String getGetExchangeRate(String token){
		return getExchangeRate + token + "/exchange/getExchangeRate";
	}

	/**
	 * This method and the next two share the getExchangeRate prefix. listNewMessage reaches the
	 * pushMessage module rather than exchange.
	 */
	public static String getExchangeMiddleRate(String token) {
		return getExchangeRate + token + "/exchange/getExchangeMiddleRate";
	}

	public static String listNewMessage(String token) {
		return getExchangeRate + token + "/pushMessage/listNewMessage";
	}

	public static String getCurrencyInfoAndMiddleRate(String token) {
		return getExchangeRate + token + "/exchange/getCurrencyInfoAndMiddleRate";
	}


	/**
	 * Produces the same URL as exchangeCalculation(String) further down, which reads the
	 * egp2grCalculation prefix and appends the same path.
	 */
	public static String getExchangeCalculation(String token){
		return exchangeCalculation + token + "/exchange/exchangeCalculation";
	}

	/**
	 * Despite the method name, this builds the goldSellInit endpoint; goldTradeCFM pairs with it
	 * as goldSellCFM.
	 */
	public static String goldTrade(String token){
		return goldTrade + token + "/gold/goldSellInit";
	}

	public static String goldCreditInit(String token){
		return goldCreditInit + token + "/credit/dealInit";
	}
	/**
	 * These three paths have no module segment after the token. getCalendarDayProfit and
	 * listAssetChangesByDay return identical URLs.
	 */
	public static String getCalendarDayProfit(String token) {return goldCreditInit + token + "/listAssetChangesByDay";}

	public static String listAssetChangesByDay(String token) {return goldCreditInit + token + "/listAssetChangesByDay";}

	public static String getCalendarMonthProfit(String token) {return goldCreditInit + token + "/listAssetChangesByMonth";}

	public static String getExchangeConfirm(String token){
		return exchangeConfirm + token + "/exchange/exchangeConfirm";
	}

	public static String goldTradeCFM(String token){
		return goldTradeCFM + token + "/gold/goldSellCFM";
	}

	public static String listAllRefundCFM(String token){
		return listAllRefundCFM + token + "/credit/listAllRefundCFM";
	}

	public static String getRefundAccount(String token){
		return getRefundAccount + token + "/credit/listRefundAccount";
	}
	/**
	 * The browser whitelist and favorites calls reuse the getRefundAccount prefix.
	 * getWhitelistRule reads its own field, which holds the same value.
	 */
	public static String listWhitelistRule(String token){
		return getRefundAccount + token + "/browser/listWhitelistRule";
	}
	public static String getWhitelistRule(String token){
		return getWhitelistRule + token + "/browser/getWhitelistRule";
	}

	public static String listFavorites(String token) {
		return getRefundAccount + token + "/browser/listFavorites";
	}

	public static String saveFavorites(String token) {
		return getRefundAccount + token + "/browser/saveFavorites";
	}
	public static String deleteFavorites(String token) {
		return getRefundAccount + token + "/browser/deleteFavorites";
	}


	public static String listAllRefund(String token){
		return listAllRefund + token + "/credit/listAllRefund";
	}
	public static String getRecord1(String token) {
		return getRecord1 + token + "/gold/listGoldRecord";
	}
	public static String getCurrentBalance4AccountList(String token) {
		return getCurrentBalance4AccountList + token + "/exchange/getCurrentBalance4AccountList";
	}
	public static String ossTokens(String token) {
		return getCurrentBalance4AccountList + token + "/user/ossTokens";
	}
	/**
	 * getRecord goes to /credit/getRefundRecord, while getRecord1 goes to /gold/listGoldRecord.
	 */
	public static String getRecord(String token){ return getRecord + token + "/credit/getRefundRecord"; }
	public static String getGoldDetails(String token){
		return getGoldDetails + token + "/gold/getGoldDetails";
	}
	/**
	 * Reuses the getGoldDetails prefix to reach the rate module's price-trend path.
	 */
	public static String getPriceTrends(String token){
		return getGoldDetails + token + "/rate/getPriceTrends";
	}

	public static String goldDetailPreview(String token){
		return goldDetailPreview + token + "/credit/goldDetailPreview";
	}

	/**
	 * egp2gr through exchange read the goldDetailPreview prefix, but each appends an
	 * exchange-module path.
	 */
	public static String egp2gr(String token){
		return goldDetailPreview + token + "/exchange/egp2gr";
	}

	public static String exchangeEGPOut(String token){
		return goldDetailPreview + token + "/exchange/exchangeEGPOut";
	}
	public static String exchangeGRIn(String token){
		return goldDetailPreview + token + "/exchange/exchangeGRIn";
	}
	public static String exchangeEGPIn(String token){
		return goldDetailPreview + token + "/exchange/exchangeEGPIn";
	}

	public static String exchange(String token){
		return goldDetailPreview + token + "/exchange/exchange";
	}

	public static String getUserCreditDetails(String token){
		return getUserCreditDetails + token + "/gold/getUserCreditDetails";
	}


	public static String refundCreditInit(String token){
		return refundCreditInit + token + "/credit/refundCreditInit";
	}

	/**
	 * The path is /appointment/sendDeliveryFormPdf, not a gold-module path matching the name.
	 */
	public static String sendGoldDetail(String token){
		return sendGoldDetail + token + "/appointment/sendDeliveryFormPdf";
	}

	public static String tradeCancelCredit(String token){
		return tradeCancelCredit + token + "/credit/tradeCancelCredit";
	}
	public static String getAddApprove(String token){
		return addApprove + token + "/user/addApprove";
	}
	public static String getAddApprove2(String token){
		return addApprove2 + token + "/user/addApprove2";
	}
	public static String getVerifyCode(String token){
		return getVerifyCode + token + "/user/getVerifyCode";
	}

	/**
	 * Differs from the public testCode field. That field is base plus testCode with no session,
	 * while this method goes through the token route to /user/testCode.
	 */
	public static String testCode(String token){
		return getVerifyCode + token + "/user/testCode";
	}

	public static String checkTowFactorAuth(String token){return getVerifyCode + token + "/user/checkTowFactorAuth";}

	public static String getExportTransactionRecord(String token){
		return exportTransactionRecord + token + "/transfer/exportTransactionRecord";
	}
	public static String transferQRCode(String token){
		return transferQRCode + token + "/transfer/transferQRCode";
	}
	public static String getGetTransactionRecordNew(String token){
		// Despite the name, this builds the /exchange/getWalletSeqRecord endpoint. The next method
		// uses the same prefix for the daily exchange listing.
		return getTransactionRecordNew + token + "/exchange/getWalletSeqRecord";
	}
	public static String listDaliyExchange(String token){
		return getTransactionRecordNew  +token + "/exchange/listDaliyExchange";
	}
	/**
	 * There is no module segment here, so the token is followed directly by betweenRecord.
	 */
	public static String betweenRecord(String token){
		return getTransactionRecordNew  +token + "/betweenRecord";
	}

	public static String getExportTransDetails(String token){
		return exportTransDetails + token + "/transfer/exportTransDetails";
	}
	public static String getGetExchangeHistory(String token){
		return getExchangeHistory + token + "/exchange/getExchangeHistory";
	}
	public static String getMakeRequest(String token){
		return makeRequest + token + "/transfer/makeRequest";
	}
	public static String getBindGoldpay(String token){
		return bindGoldpay + token + "/user/bindGoldpay";
	}
	public static String getGoldpayPurchase(String token){
		return goldpayPurchase + token + "/goldpayTrans/goldpayPurchase";
	}
	/**
	 * Push-message listing reuses the goldpayPurchase prefix.
	 */
	public static String listPushMessage(String token){
		return goldpayPurchase + token + "/pushMessage/listPushMessage";
	}
	public static String getGoldpayTransConfirm(String token){
		return goldpayTransConfirm + token + "/goldpayTrans/goldpayTransConfirm";
	}
	public static String getRequestPin(String token){
		return requestPin + token + "/goldpayTrans/requestPin";
	}
	public static String getResendPhonePin(String token){
		return resendPhonePin + token + "/transfer/resendPhonePin";
	}
	public static String getContactUs(String token){
		return contactUs + token + "/user/contactUs";
	}
	public static String getApproveVerifyCode4New(String token){
		return getApproveVerifyCode4New + token + "/user/getApproveVerifyCode4New";
	}
	public static String getApproveVerifyCode4Old(String token){
		// Reads the 4New prefix and appends the 4Old path. The prefixes hold the same value, so
		// the result is the 4Old endpoint.
		return getApproveVerifyCode4New + token + "/user/getApproveVerifyCode4Old";
	}
	public static String getGetTotalAmontGold(String token){
		return getTotalAmontGold + token + "/wallet/getTotalAmontGold";
	}
	public static String getModifyUserName(String token){
		return modifyUserName + token + "/user/modifyUserName";
	}
	public static String getApproveVerifyCode4ChangeUserName(String token){
		return getApproveVerifyCode4ChangeUserName + token + "/user/getApproveVerifyCode4ChangeUserName";
	}
	public static String modifyUserName4Confirm(String token){
		return modifyUserName4Confirm + token + "/user/modifyUserName4Confirm";
	}
	public static String getModifyEmail(String token){
		return modifyEmail + token + "/user/modifyEmail";
	}
	public static String modifyEmailCFM(String token){
		return modifyEmailCFM + token + "/user/modifyEmailCFM";
	}

	public static String getSwitchLanguage(String token){
		return switchLanguage + token + "/user/switchLanguage";
	}
	public static String getDeleteFriend(String token){
		return deleteFriend + token + "/user/deleteFriend";
	}
	public static String getGoldpayWithdraw(String token){
		return goldpayWithdraw + token + "/goldpayTrans/goldpayWithdraw";
	}
	/**
	 * Returns the same URL as getResendPhonePin, because both append /transfer/resendPhonePin to
	 * base plus Token. resendPin below goes to the gpc module instead.
	 */
	public static String getResendTransferPin(String token){
		return goldpayWithdraw + token + "/transfer/resendPhonePin";
	}
	public static String resendPin(String token){
		return goldpayWithdraw + token + "/gpc/resendPin";
	}

	public static String generateTowFactorAuthValidSecretKey(String token){
		return generateTowFactorAuthValidSecretKey + token + "/user/generateTowFactorAuthValidSecretKey";
	}
	public static String openTowFactorAuthValid(String token){ return openTowFactorAuthValid + token + "/user/openTowFactorAuthValid";}
	/**
	 * All the two-factor calls from here share the openTowFactorAuthValid prefix and differ only
	 * in the user path. Enabling and disabling, the login and email variants, and the backup
	 * numbers each have their own endpoint.
	 */
	public static String getAuthBackupNum(String token){
		return openTowFactorAuthValid + token + "/user/getAuthBackupNum";
	}
	public static String towFactorAuthValid(String token){ return openTowFactorAuthValid + token + "/user/towFactorAuthValid";}
	public static String generateAuthBackupNum(String token){ return openTowFactorAuthValid + token + "/user/generateAuthBackupNum";}
	public static String closeTowFactorAuthValidToEmail(String token){ return openTowFactorAuthValid + token + "/user/closeTowFactorAuthValidToEmail";}
	public static String closeTowFactorAuthValid(String token){ return openTowFactorAuthValid + token + "/user/closeTowFactorAuthValid";}
	public static String openTowFactorAuthValidLogin(String token){ return openTowFactorAuthValid + token + "/user/openTowFactorAuthValidLogin";}
	public static String closeTowFactorAuthValidLogin(String token){ return openTowFactorAuthValid + token + "/user/closeTowFactorAuthValidLogin";}

	/**
	 * Returns exactly the same string as getModifyEmail above.
	 */
	public static String modifyEmail(String token){
		return modifyEmail + token + "/user/modifyEmail";
	}

	public static String getPinCode(String token){
		return getPinCode + token + "/credit/getPinCode";
	}
	public static String getWithdrawConfirm(String token){
		return withdrawConfirm + token +"/withdraw/withdrawConfirm";
	}

	public static String getWithdrawCalculate(String token){
		return withdrawCalculate + token +"/withdraw/withdrawCalculate";
	}
	public static String getModifyPassword(String token){
		return modifyPassword + token + "/user/modifyPassword";
	}

	public static String getCheckChangePhone(String token){
		return checkChangePhone + token + "/user/checkChangePhone";
	}

	public static String getCheckPayPwd(String token){
		return checkPayPwd + token + "/user/checkPayPwd";
	}

	/**
	 * Reads the checkPayPwd prefix but targets the account-deletion path.
	 */
	public static String userDelete(String token){
		return checkPayPwd + token + "/user/userDelete";
	}
	public static String getModifyPayPwdByOld(String token){
		return modifyPayPwdByOld + token + "/user/modifyPayPwdByOld";
	}
	public static String getForgetPayPwd(String token){
		return forgetPayPwd + token + "/user/forgetPayPwd";
	}

	public static String getChangePhone(String token){
		return changePhone + token + "/user/changePhone";
	}

	public static String getRequestATransfer(String token){
		return requestATransfer + token + "/transfer/requestATransfer";
	}

	public static String getGetMsgFlag(String token){
		return getMsgFlag + token + "/user/getMsgFlag";
	}
	public static String getLogout(String token){
		return logout + token + "/user/logout";
	}
	public static String getAuthInfo(String token){
		return getAuthInfo + token + "/auth/getAuthInfo";
	}

	public static String getGetUserConfig(String token){
		return getUserConfig + token + "/user/getUserConfig";
	}

	public static String getChangeGoldpay(String token){
		return changeGoldpay + token + "/user/changeGoldpay";
	}
	public static String getResetPayPwd(String token){ return resetPayPwd + token + "/user/resetPayPwd"; }
	public static String getRegenerateQRCode(String token){
		return regenerateQRCode + token + "/transfer/regenerateQRCode";
	}
	public static String getGetWithdrawRecord(String token){
		return getWithdrawRecord + token + "/withdraw/getWithdrawRecord";
	}
	public static String getGetWithdrawDetail(String token){ return getWithdrawDetail + token + "/withdraw/getWithdrawDetail"; }
	public static String getGetTransDetails(String token){
		return getTransDetails + token + "/transfer/getTransDetails";
	}
	public static String getExchangeDetails(String token){ return getExchangeDetails + token + "/exchange/getExchangeDetails"; }
	/**
	 * These three detail lookups share the getExchangeDetails prefix. The two gpc ones append
	 * gpc-module paths.
	 */
	public static String getExchangeAssetPackageDetails (String token){ return getExchangeDetails + token + "/exchange/getExchangeAssetPackageDetails"; }
	public static String gpcExchangeOrderDetails (String token){ return getExchangeDetails + token + "/gpc/gpcExchangeOrderDetails"; }
	public static String gpcBurnOrderDetails (String token){ return getExchangeDetails + token + "/gpc/gpcBurnOrderDetails"; }
	public static String getGetExchangeRate4GDQ(String token){return getExchangeRate4GDQ + token + "/paypalTrans/getExchangeRate4GDQ";}

	public static String getPaypalTransInit(String token){return paypalTransInit + token + "/paypalTrans/paypalTransInit";}
	public static String getPaypalTransConfirm(String token){return paypalTransConfirm + token + "/paypalTrans/paypalTransConfirm";}

	/**
	 * The path is uploadPortrait2, which is not taken from the field's name.
	 */
	public static String getPortrait(String token){return portrait + token + "/user/uploadPortrait2"; }
	public static String userApprove(String token){return userApprove + token + "/auth/userApprove"; }

	public static String getcheckAuthNumber(String token){
		return checkAuthNumber + token + "/user/checkAuthNumber";
	}

	public static String loginValidate(String token) {
		return loginValidate + token + "/user/loginValidate";
	}

	public static String getAddFriend(String token) {
		return addFriend + token + "/user/addFriend";
	}

	public static String userQRCode(String token) {
		return userQRCode + token + "/user/userQRCode";
	}

	public static String listAddress(String token) {
		return listAddress + token + "/gpc/listAddress";
	}

	/**
	 * The GR-to-GPC exchange, address and chain calls all reuse the listAddress prefix and append
	 * gpc-module paths.
	 */
	public static String exchangeGR2GPCCfm(String token) {
		return listAddress + token + "/gpc/exchangeGR2GPCCfm";
	}

	public static String exchangeGR2GPCInit(String token) {
		return listAddress + token + "/gpc/exchangeGR2GPCInit";
	}

	public static String removeAddress(String token) {
		return listAddress + token + "/gpc/removeAddress";
	}

	public static String validAddress(String token) {
		return listAddress + token + "/gpc/validAddress";
	}

	public static String listChain(String token) {
		return listAddress + token + "/gpc/listChain";
	}

	public static String configParam(String token) {
		return configParam + token + "/gpc/configParam";
	}


	/**
	 * Same prefix as configParam, but this goes to the exchange module's configParam instead of
	 * the gpc one.
	 */
	public static String configParam1(String token) {
		return configParam + token + "/exchange/configParam";
	}
	public static String egp2grCalculation(String token) {
		return egp2grCalculation + token + "/exchange/egp2grCalculation";
	}
	/**
	 * Like the calendar methods above, these asset-change paths carry no module segment after the
	 * token.
	 */
	public static String getAssetChanges(String token) {
		return egp2grCalculation + token + "/listAssetChanges";
	}
	public static String listAssetChangesLineChart(String token) {
		return egp2grCalculation + token + "/listAssetChangesLineChart";
	}
	public static String listAssetDetails(String token) {
		return egp2grCalculation + token + "/listAssetDetails";
	}

	public static String exchangeCalculation(String token) {
		return egp2grCalculation + token + "/exchange/exchangeCalculation";
	}
	public static String getExchangeCurrency(String token) {
		return egp2grCalculation + token + "/exchange/getExchangeCurrency";
	}

	public static String exchangeGP2AssetPackageInit(String token) {
		return egp2grCalculation + token + "/exchange/exchangeGP2AssetPackageInit";
	}
	public static String exchangeGP2AssetPackageConfirm(String token) {
		return egp2grCalculation + token + "/exchange/exchangeGP2AssetPackageConfirm";
	}

	/**
	 * A fixed absolute URL set when the class loads. It is separate from contactUs, which
	 * setClientSite builds from base plus Token and getContactUs completes with the session token.
	 */
	public static String newContactUs = "https://srv.service.example/server/contactUs";
}

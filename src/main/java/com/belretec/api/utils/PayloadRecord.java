package com.belretec.api.utils;

/**
 * The values of one gateway request, and of the reply that the SDK hands on to NPCILib. The screens
 * fill it under descriptive names; unnamed.GatewayRequests reads it by slot (getField1 to
 * getField93), one slot per position of a request's pipe-joined payload. A slot holds the first
 * value set among the names listed for it, so one slot carries different values in different
 * requests:
 * <pre>
 * request (caller)                    slots read, in payload order
 * collection (CheckVirtualAddress)    1 txnId, 2 virtualAddress, 28 vaReqType, 4..11 device
 * lookup (BankList)                   71 merchantTxnId, 4..11 device
 * subscribe (RegistrationAccountList) 71 merchantTxnId, 2 virtualAddress, 72 bankCode, 4..11, 73 reqFlag
 * status (SubmitAccount)              1 merchantTxnId, 22 reqRefId, 2 virtualAddress, 23 accList, 4..11
 * transfer (SecretDetails)            1 txnId, 2 virtualAddress, 4..11
 * refund (CollectInbox)               1 txnId, 2 virtualAddress, 4..11
 * app gen (DeregisterProfile)        1 txnId, 27 secretQuestionId, 25 secretAnswer, 4..11
 * balance (RemoveAccount)             1 txnId, 24 accId, 28 updateType (RA remove, T default), 4..11
 * session (UpdateDevice)              1 merchantTxnId, 30 mobileNo, 31 updateType, 27 secretQuestionId,
 *                                     25 secretAnswer, 29 simChangeTxnId, 4..11
 * error tag (SubmitRegisterAccount)   71 regMerchantTxnId, 70 gcmId, 74 accId, 2 virtualAddress,
 *                                     24 regRefId, 75 prFname, 27 secretQuestionId, 25 secretAnswer, 4..11
 * profile (SetMpin)                   1 txnId, 83 accountId, 84 lastSixDigits, 24 expDate,
 *                                     2 virtualAddress, 85 pci, 4..11
 * limit (NPCILib balenq)              1 orderNo, 26 enquiryTxnId, 57..61 mpin, 4..11
 * beneficiary (NPCILib collect)       76 txnRef, 56 txnId, 57..61 mpin, 4..11, 93 collectRef, 24 collectTxnId
 * encoded name (NPCILib setmpin)      56 txnId, 86..90 otp, 57..61 mpin, 91 cardDigits, 92 cardExpiry, 4..11
 * otp (NPCILib changempin)            56 txnId, 57..61 mpin, 63..66 and 69 nmpin, 70 accountRef, 4..11
 * payee (NPCILib pay)                 76 txnRef, 56 txnId, 30 payerMobile, 77..81 pay mpin,
 *                                     5, 6, 8, 10, 82 payRefId, 9
 * </pre>
 * Slots 4 to 11 carry the device values each request sets (device id, OS, model or location, OS
 * version or geo code, IP address, device type or platform, package or app id, app version or
 * capability). A credential block is type, subtype, code, ki, block. Slots 12 to 21 are add1 to add10 in every
 * request. Slots 3, 32 to 55, 62, 67 and 68 belong to requests that no screen sends (registration,
 * bill pay, mandate); nothing fills them.
 */
public class PayloadRecord {

    private String accId;
    private String accList;
    private String accountId;
    private String accountRef;
    private String add1;
    private String add2;
    private String add3;
    private String add4;
    private String add5;
    private String add6;
    private String add7;
    private String add8;
    private String add9;
    private String add10;
    private String appGenId;
    private String appId;
    private String appKey;
    private String appName;
    private String appPackage;
    private String appVersion;
    private String atmCredFormat;
    private String atmPinBlock;
    private String atmPinCode;
    private String atmPinKi;
    private String atmPinSubType;
    private String atmPinType;
    private String balEnqCredType;
    private String balEnqRefId;
    private String bankCode;
    private String bankRef;
    private String bankStatus;
    private String capability;
    private String cardDigits;
    private String cardExpiry;
    private String challenge;
    private String changePinCredType;
    private String changePinRefId;
    private String channelId;
    private String collectRef;
    private String collectReqId;
    private String collectTxnId;
    private String configuration;
    private String controls;
    private String deviceId;
    private String deviceOs;
    private String deviceType;
    private String encKey;
    private String enquiryTxnId;
    private String event;
    private String expDate;
    private String gcmId;
    private String geoCode;
    private String ipAddress;
    private String keyCode;
    private String lastSixDigits;
    private String location;
    private String manufacturer;
    private String merchantId;
    private String merchantTxnId;
    private String mobileNo;
    private String modelNo;
    private String mpinBlock;
    private String mpinCode;
    private String mpinKi;
    private String mpinSubType;
    private String mpinType;
    private String nmpinBlock;
    private String nmpinCode;
    private String nmpinKi;
    private String nmpinSubType;
    private String nmpinType;
    private String orderNo;
    private String orderRef;
    private String os;
    private String osName;
    private String osVersion;
    private String otpBlock;
    private String otpCode;
    private String otpKi;
    private String otpSubType;
    private String otpType;
    private String packageName;
    private String payInfo;
    private String payMpinBlock;
    private String payMpinCode;
    private String payMpinKi;
    private String payMpinSubType;
    private String payMpinType;
    private String payRefId;
    private String payerAddress;
    private String payerMobile;
    private String payerName;
    private String pci;
    private String place;
    private String platform;
    private String prFname;
    private String refNo;
    private String regMerchantTxnId;
    private String regRefId;
    private String reqFlag;
    private String reqRefId;
    private String requestId;
    private String responseCode;
    private String salt;
    private String sdkVersion;
    private String secretAnswer;
    private String secretQuestionId;
    private String sessionToken;
    private String simChangeTxnId;
    private String simSerial;
    private String spamRefNo;
    private String status;
    private String statusDesc;
    private String tandc;
    private String trust;
    private String trustToken;
    private String txnCategory;
    private String txnId;
    private String txnNote;
    private String txnRef;
    private String txnRefNo;
    private String txnStatus;
    private String txnStatusDesc;
    private String txnType;
    private String updateType;
    private String vaReqType;
    private String virtualAddress;
    private String xmlPayload;
    private String yblRefNo;
    private String yblTxnId;
    private String account;
    private String atmPinDataLength;
    private String atmPinDataType;
    private String credFormat;
    private String otpDataLength;
    private String otpDataType;
    private String payeeAddr;
    private String payeeName;
    private String payerBankName;
    private String pinDataLength;
    private String pinDataType;
    private String refId;
    private String refUrl;
    private String remarks;
    private String txnAmount;

    public void setAccId(String accId) { this.accId = accId; }
    public void setAccList(String accList) { this.accList = accList; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public void setAccountRef(String accountRef) { this.accountRef = accountRef; }
    public void setAdd1(String add1) { this.add1 = add1; }
    public void setAdd2(String add2) { this.add2 = add2; }
    public void setAdd3(String add3) { this.add3 = add3; }
    public void setAdd4(String add4) { this.add4 = add4; }
    public void setAdd5(String add5) { this.add5 = add5; }
    public void setAdd6(String add6) { this.add6 = add6; }
    public void setAdd7(String add7) { this.add7 = add7; }
    public void setAdd8(String add8) { this.add8 = add8; }
    public void setAdd9(String add9) { this.add9 = add9; }
    public void setAdd10(String add10) { this.add10 = add10; }
    public void setAppGenId(String appGenId) { this.appGenId = appGenId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppPackage(String appPackage) { this.appPackage = appPackage; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setAtmCredFormat(String atmCredFormat) { this.atmCredFormat = atmCredFormat; }
    public void setAtmPinBlock(String atmPinBlock) { this.atmPinBlock = atmPinBlock; }
    public void setAtmPinCode(String atmPinCode) { this.atmPinCode = atmPinCode; }
    public void setAtmPinKi(String atmPinKi) { this.atmPinKi = atmPinKi; }
    public void setAtmPinSubType(String atmPinSubType) { this.atmPinSubType = atmPinSubType; }
    public void setAtmPinType(String atmPinType) { this.atmPinType = atmPinType; }
    public void setBalEnqCredType(String balEnqCredType) { this.balEnqCredType = balEnqCredType; }
    public void setBalEnqRefId(String balEnqRefId) { this.balEnqRefId = balEnqRefId; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public void setBankRef(String bankRef) { this.bankRef = bankRef; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public void setCapability(String capability) { this.capability = capability; }
    public void setCardDigits(String cardDigits) { this.cardDigits = cardDigits; }
    public void setCardExpiry(String cardExpiry) { this.cardExpiry = cardExpiry; }
    public void setChallenge(String challenge) { this.challenge = challenge; }
    public void setChangePinCredType(String changePinCredType) { this.changePinCredType = changePinCredType; }
    public void setChangePinRefId(String changePinRefId) { this.changePinRefId = changePinRefId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public void setCollectRef(String collectRef) { this.collectRef = collectRef; }
    public void setCollectReqId(String collectReqId) { this.collectReqId = collectReqId; }
    public void setCollectTxnId(String collectTxnId) { this.collectTxnId = collectTxnId; }
    public void setConfiguration(String configuration) { this.configuration = configuration; }
    public void setControls(String controls) { this.controls = controls; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceOs(String deviceOs) { this.deviceOs = deviceOs; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setEncKey(String encKey) { this.encKey = encKey; }
    public void setEnquiryTxnId(String enquiryTxnId) { this.enquiryTxnId = enquiryTxnId; }
    public void setEvent(String event) { this.event = event; }
    public void setExpDate(String expDate) { this.expDate = expDate; }
    public void setGcmId(String gcmId) { this.gcmId = gcmId; }
    public void setGeoCode(String geoCode) { this.geoCode = geoCode; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setKeyCode(String keyCode) { this.keyCode = keyCode; }
    public void setLastSixDigits(String lastSixDigits) { this.lastSixDigits = lastSixDigits; }
    public void setLocation(String location) { this.location = location; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public void setMerchantTxnId(String merchantTxnId) { this.merchantTxnId = merchantTxnId; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public void setModelNo(String modelNo) { this.modelNo = modelNo; }
    public void setMpinBlock(String mpinBlock) { this.mpinBlock = mpinBlock; }
    public void setMpinCode(String mpinCode) { this.mpinCode = mpinCode; }
    public void setMpinKi(String mpinKi) { this.mpinKi = mpinKi; }
    public void setMpinSubType(String mpinSubType) { this.mpinSubType = mpinSubType; }
    public void setMpinType(String mpinType) { this.mpinType = mpinType; }
    public void setNmpinBlock(String nmpinBlock) { this.nmpinBlock = nmpinBlock; }
    public void setNmpinCode(String nmpinCode) { this.nmpinCode = nmpinCode; }
    public void setNmpinKi(String nmpinKi) { this.nmpinKi = nmpinKi; }
    public void setNmpinSubType(String nmpinSubType) { this.nmpinSubType = nmpinSubType; }
    public void setNmpinType(String nmpinType) { this.nmpinType = nmpinType; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public void setOrderRef(String orderRef) { this.orderRef = orderRef; }
    public void setOs(String os) { this.os = os; }
    public void setOsName(String osName) { this.osName = osName; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setOtpBlock(String otpBlock) { this.otpBlock = otpBlock; }
    public void setOtpCode(String otpCode) { this.otpCode = otpCode; }
    public void setOtpKi(String otpKi) { this.otpKi = otpKi; }
    public void setOtpSubType(String otpSubType) { this.otpSubType = otpSubType; }
    public void setOtpType(String otpType) { this.otpType = otpType; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setPayInfo(String payInfo) { this.payInfo = payInfo; }
    public void setPayMpinBlock(String payMpinBlock) { this.payMpinBlock = payMpinBlock; }
    public void setPayMpinCode(String payMpinCode) { this.payMpinCode = payMpinCode; }
    public void setPayMpinKi(String payMpinKi) { this.payMpinKi = payMpinKi; }
    public void setPayMpinSubType(String payMpinSubType) { this.payMpinSubType = payMpinSubType; }
    public void setPayMpinType(String payMpinType) { this.payMpinType = payMpinType; }
    public void setPayRefId(String payRefId) { this.payRefId = payRefId; }
    public void setPayerAddress(String payerAddress) { this.payerAddress = payerAddress; }
    public void setPayerMobile(String payerMobile) { this.payerMobile = payerMobile; }
    public void setPayerName(String payerName) { this.payerName = payerName; }
    public void setPci(String pci) { this.pci = pci; }
    public void setPlace(String place) { this.place = place; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setPrFname(String prFname) { this.prFname = prFname; }
    public void setRefNo(String refNo) { this.refNo = refNo; }
    public void setRegMerchantTxnId(String regMerchantTxnId) { this.regMerchantTxnId = regMerchantTxnId; }
    public void setRegRefId(String regRefId) { this.regRefId = regRefId; }
    public void setReqFlag(String reqFlag) { this.reqFlag = reqFlag; }
    public void setReqRefId(String reqRefId) { this.reqRefId = reqRefId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public void setSalt(String salt) { this.salt = salt; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public void setSecretAnswer(String secretAnswer) { this.secretAnswer = secretAnswer; }
    public void setSecretQuestionId(String secretQuestionId) { this.secretQuestionId = secretQuestionId; }
    public void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }
    public void setSimChangeTxnId(String simChangeTxnId) { this.simChangeTxnId = simChangeTxnId; }
    public void setSimSerial(String simSerial) { this.simSerial = simSerial; }
    public void setSpamRefNo(String spamRefNo) { this.spamRefNo = spamRefNo; }
    public void setStatus(String status) { this.status = status; }
    public void setStatusDesc(String statusDesc) { this.statusDesc = statusDesc; }
    public void setTandc(String tandc) { this.tandc = tandc; }
    public void setTrust(String trust) { this.trust = trust; }
    public void setTrustToken(String trustToken) { this.trustToken = trustToken; }
    public void setTxnCategory(String txnCategory) { this.txnCategory = txnCategory; }
    public void setTxnId(String txnId) { this.txnId = txnId; }
    public void setTxnNote(String txnNote) { this.txnNote = txnNote; }
    public void setTxnRef(String txnRef) { this.txnRef = txnRef; }
    public void setTxnRefNo(String txnRefNo) { this.txnRefNo = txnRefNo; }
    public void setTxnStatus(String txnStatus) { this.txnStatus = txnStatus; }
    public void setTxnStatusDesc(String txnStatusDesc) { this.txnStatusDesc = txnStatusDesc; }
    public void setTxnType(String txnType) { this.txnType = txnType; }
    public void setUpdateType(String updateType) { this.updateType = updateType; }
    public void setVaReqType(String vaReqType) { this.vaReqType = vaReqType; }
    public void setVirtualAddress(String virtualAddress) { this.virtualAddress = virtualAddress; }
    public void setXmlPayload(String xmlPayload) { this.xmlPayload = xmlPayload; }
    public void setYblRefNo(String yblRefNo) { this.yblRefNo = yblRefNo; }
    public void setYblTxnId(String yblTxnId) { this.yblTxnId = yblTxnId; }
    public void setPayeeAddr(String payeeAddr) { this.payeeAddr = payeeAddr; }
    public void setPayeeName(String payeeName) { this.payeeName = payeeName; }
    public void setTxnAmount(String txnAmount) { this.txnAmount = txnAmount; }
    public void setRefId(String refId) { this.refId = refId; }
    public void setRefUrl(String refUrl) { this.refUrl = refUrl; }

    public String getAccId() { return accId; }
    public String getAccount() { return account; }
    public String getAccountId() { return accountId; }
    public String getAccountRef() { return accountRef; }
    public String getAdd1() { return add1; }
    public String getAdd10() { return add10; }
    public String getAdd2() { return add2; }
    public String getAdd3() { return add3; }
    public String getAdd4() { return add4; }
    public String getAdd5() { return add5; }
    public String getAdd6() { return add6; }
    public String getAdd7() { return add7; }
    public String getAdd8() { return add8; }
    public String getAdd9() { return add9; }
    public String getAppGenId() { return appGenId; }
    public String getAppId() { return appId; }
    public String getAppVersion() { return appVersion; }
    public String getAtmPinDataLength() { return atmPinDataLength; }
    public String getAtmPinDataType() { return atmPinDataType; }
    public String getCapability() { return capability; }
    public String getCardDigits() { return cardDigits; }
    public String getCardExpiry() { return cardExpiry; }
    public String getChannelId() { return channelId; }
    public String getCollectRef() { return collectRef; }
    public String getCollectReqId() { return collectReqId; }
    public String getCollectTxnId() { return collectTxnId; }
    public String getCredFormat() { return credFormat; }
    public String getDeviceId() { return deviceId; }
    public String getDeviceOs() { return deviceOs; }
    public String getDeviceType() { return deviceType; }
    public String getEncKey() { return encKey; }
    /** The value set as balEnqRefId: NPCILib reads it under this name. */
    public String getEnquiryOrderNo() { return balEnqRefId; }
    public String getGcmId() { return gcmId; }
    public String getGeoCode() { return geoCode; }
    public String getIpAddress() { return ipAddress; }
    public String getLocation() { return location; }
    public String getManufacturer() { return manufacturer; }
    public String getMerchantId() { return merchantId; }
    public String getMerchantTxnId() { return merchantTxnId; }
    public String getMobileNo() { return mobileNo; }
    /** The value set as mobileNo: NPCILib reads it under this name. */
    public String getMobileNumber() { return mobileNo; }
    public String getModelNo() { return modelNo; }
    /** The value set as txnNote: NPCILib reads it under this name. */
    public String getNote() { return txnNote; }
    public String getOrderNo() { return orderNo; }
    public String getOs() { return os; }
    public String getOsVersion() { return osVersion; }
    public String getOtpDataLength() { return otpDataLength; }
    public String getOtpDataType() { return otpDataType; }
    public String getPayeeAddr() { return payeeAddr; }
    public String getPayeeName() { return payeeName; }
    /** The value set as payerAddress: NPCILib reads it under this name. */
    public String getPayerAddr() { return payerAddress; }
    public String getPayerBankName() { return payerBankName; }
    public String getPinDataLength() { return pinDataLength; }
    public String getPinDataType() { return pinDataType; }
    public String getRefId() { return refId; }
    public String getRefUrl() { return refUrl; }
    public String getRemarks() { return remarks; }
    public String getSpamRefNo() { return spamRefNo; }
    public String getTxnAmount() { return txnAmount; }
    /** txnId, else yblTxnId: the balance and change-PIN replies give only the latter. */
    public String getTxnId() { return first(txnId, yblTxnId); }
    public String getTxnRef() { return txnRef; }
    public String getTxnType() { return txnType; }
    public String getTxnCategory() { return txnCategory; }
    public String getTxnRefNo() { return txnRefNo; }
    public String getVirtualAddress() { return virtualAddress; }

    /** The key the payload is encrypted with. */
    public String getEncryptionKey() { return encKey; }

    /** The app-generated id, sent encrypted beside the payload. */
    public String getAppGenData() { return appGenId; }

    public String getField1() { return first(txnId, merchantTxnId, orderNo); }
    public String getField2() { return virtualAddress; }
    public String getField3() { return null; }
    public String getField4() { return deviceId; }
    public String getField5() { return first(manufacturer, os, osName, deviceOs, channelId); }
    public String getField6() { return first(modelNo, location, sdkVersion, appVersion); }
    public String getField7() { return first(osVersion, geoCode, appId); }
    public String getField8() { return ipAddress; }
    public String getField9() { return first(deviceType, platform); }
    public String getField10() { return first(packageName, appPackage, appName, appId); }
    public String getField11() { return first(capability, appKey, appVersion); }
    public String getField12() { return add1; }
    public String getField13() { return add2; }
    public String getField14() { return add3; }
    public String getField15() { return add4; }
    public String getField16() { return add5; }
    public String getField17() { return add6; }
    public String getField18() { return add7; }
    public String getField19() { return add8; }
    public String getField20() { return add9; }
    public String getField21() { return add10; }
    public String getField22() { return reqRefId; }
    public String getField23() { return accList; }
    public String getField24() { return first(regRefId, expDate, collectTxnId, accId); }
    public String getField25() { return secretAnswer; }
    public String getField26() { return enquiryTxnId; }
    public String getField27() { return secretQuestionId; }
    public String getField28() { return first(vaReqType, updateType); }
    public String getField29() { return simChangeTxnId; }
    public String getField30() { return first(mobileNo, payerMobile); }
    public String getField31() { return updateType; }
    public String getField32() { return null; }
    public String getField33() { return null; }
    public String getField34() { return null; }
    public String getField35() { return null; }
    public String getField36() { return null; }
    public String getField37() { return null; }
    public String getField38() { return null; }
    public String getField39() { return null; }
    public String getField40() { return null; }
    public String getField41() { return null; }
    public String getField42() { return null; }
    public String getField43() { return null; }
    public String getField44() { return null; }
    public String getField45() { return null; }
    public String getField46() { return null; }
    public String getField47() { return null; }
    public String getField48() { return null; }
    public String getField49() { return null; }
    public String getField50() { return null; }
    public String getField51() { return null; }
    public String getField52() { return null; }
    public String getField53() { return null; }
    public String getField54() { return null; }
    public String getField55() { return null; }
    public String getField56() { return txnId; }
    public String getField57() { return mpinType; }
    public String getField58() { return mpinSubType; }
    public String getField59() { return mpinCode; }
    public String getField60() { return mpinKi; }
    public String getField61() { return mpinBlock; }
    public String getField62() { return null; }
    public String getField63() { return nmpinType; }
    public String getField64() { return nmpinSubType; }
    public String getField65() { return nmpinCode; }
    public String getField66() { return nmpinKi; }
    public String getField67() { return null; }
    public String getField68() { return null; }
    public String getField69() { return nmpinBlock; }
    public String getField70() { return first(accountRef, gcmId); }
    public String getField71() { return first(merchantTxnId, regMerchantTxnId); }
    public String getField72() { return bankCode; }
    public String getField73() { return reqFlag; }
    public String getField74() { return accId; }
    public String getField75() { return prFname; }
    public String getField76() { return txnRef; }
    public String getField77() { return payMpinType; }
    public String getField78() { return payMpinSubType; }
    public String getField79() { return payMpinCode; }
    public String getField80() { return payMpinKi; }
    public String getField81() { return payMpinBlock; }
    public String getField82() { return payRefId; }
    public String getField83() { return accountId; }
    public String getField84() { return lastSixDigits; }
    public String getField85() { return pci; }
    public String getField86() { return otpType; }
    public String getField87() { return otpSubType; }
    public String getField88() { return otpCode; }
    public String getField89() { return otpKi; }
    public String getField90() { return otpBlock; }
    public String getField91() { return cardDigits; }
    public String getField92() { return cardExpiry; }
    public String getField93() { return collectRef; }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}

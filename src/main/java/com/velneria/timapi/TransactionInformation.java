package com.velneria.timapi;

import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;

/**
 * Immutable holder for the per-transaction details. Every field is final, but the referenced
 * objects are stored as passed, so an object that can change is shared with the caller. The
 * wrapper-typed fields may be null, meaning "not supplied". acqId is a primitive and is always
 * present.
 */
public class TransactionInformation
{
  private final PosEntryMode posEntryMode;
  private final Cvm cvm;
  private final MerchantAction merchantAction;
  private final String authCode;
  private final TimeDate timeStamp;
  private final Long transRef;
  private final Long transSeq;
  private final int acqId;
  private final SignatureInformation signatureInformation;
  private final String trmTransRef;
  private final String acqTransRef;
  private final String sixTrxRefNum;
  private final String cardholderName;
  private final String clientIdentifier;
  private final String accountNumber;
  private final Long personOid;
  private final String cardId;
  private final Boolean ngvUsedFlag;
  
  /**
   * Takes arguments purely by position, and many neighbours share a type (String, Long). Swapping
   * two of them compiles without error, so keep call sites in this exact order.
   */
  public TransactionInformation(PosEntryMode posEntryMode, Cvm cvm, MerchantAction merchantAction, String authCode, TimeDate timeStamp,
      Long transRef, Long transSeq, int acqId, SignatureInformation signatureInformation, String trmTransRef,
      String acqTransRef, String sixTrxRefNum, String cardholderName, String clientIdentifier, String accountNumber,
      Long personOid, String cardId, Boolean ngvUsedFlag)
  {
    super();
    // Plain reference assignments with no null checks. Absent values stay null and reach the
    // getters unchanged.
    this.posEntryMode = posEntryMode;
    this.cvm = cvm;
    this.merchantAction = merchantAction;
    this.authCode = authCode;
    this.timeStamp = timeStamp;
    this.transRef = transRef;
    this.transSeq = transSeq;
    // A primitive int cannot carry "absent". Callers get whatever number was passed, possibly 0.
    this.acqId = acqId;
    this.signatureInformation = signatureInformation;
    this.trmTransRef = trmTransRef;
    this.acqTransRef = acqTransRef;
    this.sixTrxRefNum = sixTrxRefNum;
    this.cardholderName = cardholderName;
    this.clientIdentifier = clientIdentifier;
    this.accountNumber = accountNumber;
    this.personOid = personOid;
    this.cardId = cardId;
    this.ngvUsedFlag = ngvUsedFlag;
  }
  
  /**
   * Method for receiving the PosEntryMode, see {@link com.velneria.timapi.constants.PosEntryMode PosEntryMode}.
   * @return Pos Entry Mode
   */
  public PosEntryMode getPosEntryMode()
  {
    return posEntryMode;
  }
  
  /**
   * Method for receiving the CVM, see {@link com.velneria.timapi.constants.Cvm Cvm}.
   * @return CVM
   */
  public Cvm getCvm()
  {
    return cvm;
  }
  
  /**
   * Method for indicating this doing an action on the merchant, see {@link com.velneria.timapi.constants.MerchantAction MerchantAction}.
   * @return indication of doing an action on the merchant.
   */
  public MerchantAction getMerchantAction()
  {
    return merchantAction;
  }
  
  /**
   * Method for receiving the AuthCode given by the acquirer.
   * @return AuthCode.
   */
  public String getAuthCode()
  {
    return authCode;
  }
  
  /**
   * Method for receiving the TimeStamp,
   * @return The TimeStamp.
   */
  public TimeDate getTimeStamp()
  {
    return timeStamp;
  }
  
  /**
   * Method for receiving the TransRef, a transaction reference.
   * @return transaction reference.
   */
  public Long getTransRef()
  {
    return transRef;
  }
  
  /**
   * Method for receiving the TransSeq, a transaction sequence number.
   * @return transaction sequence number
   */
  public Long getTransSeq()
  {
    return transSeq;
  }
  
  /**
   * Method for receiving the Acq ID, of the Acquirer.
   * @return acquirer id
   */
  public int getAcqId()
  {
    return acqId;
  }
  
  /**
   * Method for receiving the SignatureInformation.
   * @return SignatureInformation.
   */
  public SignatureInformation getSignatureInformation()
  {
    return signatureInformation;
  }
  
  /**
   * Method for receiving the TrmTransRef.
   * @return TrmTransRef.
   */
  public String getTrmTransRef()
  {
    return trmTransRef;
  }
  
  
  /**
   * Method for receiving the AcqTransRef.
   * @return AcqTransRef.
   */
  public String getAcqTransRef()
  {
    return acqTransRef;
  }

  /**
   * Method for receiving the SIX TrxRefNum.
   * @return SIX TrxRefNum
   */
  public String getSixTrxRefNum()
  {
    return sixTrxRefNum;
  }

  /**
   * Method for receiving the CardholderName.
   * @return CardholderName.
   */
  public String getCardholderName()
  {
    return cardholderName;
  }

  /**
   * Method for receiving the clientIdentifier.
   * @return clientIdentifier.
   */
  public String getClientIdentifier()
  {
    return clientIdentifier;
  }

  /**
   * Method for receiving the AccountNumber.
   * @return AccountNumber.
   */
  public String getAccountNumber()
  {
    return accountNumber;
  }

  /**
   * Method for receiving the PersonOid.
   * @return PersonOid.
   */
  public Long getPersonOid()
  {
    return personOid;
  }

  /**
   * Method for receiving the CardId.
   * @return CardId.
   */
  public String getCardId()
  {
    return cardId;
  }

  /**
   * Method for checking, if the transaction is done with NGV.
   * @return true for Transactions, done with NGV
   */
  public Boolean getNGVUsedFlag()
  {
    return ngvUsedFlag;
  }
  
  /**
   * Prints every field, including cardholderName, accountNumber and cardId. Anything that logs
   * this object logs those values too.
   */
  @Override
  public String toString()
  {
    // Each field is written as name=value separated by spaces. Null fields appear as the text
    // "null".
    return this.getClass().getCanonicalName() + "(" + "posEntryMode=" + posEntryMode + " cvm=" + cvm + " merchantAction=" + merchantAction + " authCode=" + authCode + " timeStamp=" + timeStamp
        + " transRef=" + transRef + " transSeq=" + transSeq + " acqId=" + acqId + " signatureInformation=" + signatureInformation + " trmTransRef=" + trmTransRef
        + " acqTransRef=" + acqTransRef + " sixTrxRefNum=" + sixTrxRefNum + " cardholderName=" + cardholderName + " clientIdentifier=" + clientIdentifier + " accountNumber=" + accountNumber
        + " personOid=" + personOid + " cardId=" + cardId + " ngvUsedFlag=" + ngvUsedFlag + ")";
  }
}

/*
 * Describes one downloadable document attached to a product: title, language and country, document
 * type id and name, download and media URLs, file name, MIME type, online date and an internal
 * flag. Instances are filled either through the no-argument constructor and setters, as a
 * deserializer would do, or through the six-argument constructor for a hand-built entry. The
 * internal flag has two getter spellings and two setter spellings that all touch one boolean
 * field, so either naming convention sees the same value.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;

public class SingleDocumentData implements Serializable {

    private String code;
    private String countryCode;
    private String docTypeID;
    private String docTypeName;
    private String downloadURL;
    private String fileName;
    private String hybrisURL;
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean isInternalDocument;
    private String languageCode;
    private String mimeType;
    private String onlineDate;
    private String secureMediaUrl;
    private String title;


    /**
     * Leaves every field null or false; values arrive through the setters.
     */
    public SingleDocumentData() {

    }

    /**
     * Sets the title, language, country, download URL and document type id and name; code,
     * fileName, hybrisURL, mimeType and secureMediaUrl stay null and the internal flag stays
     * false.
     */
    public SingleDocumentData(String title, String languageCode, String countryCode, String downloadURL, String docTypeID, String docTypeName) {
        this.title = title;
        this.onlineDate = onlineDate;
        this.languageCode = languageCode;
        this.countryCode = countryCode;
        this.downloadURL = downloadURL;
        this.docTypeID = docTypeID;
        this.docTypeName = docTypeName;
    }

    public String getCode() {
        return this.code;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getDocTypeID() {
        return this.docTypeID;
    }

    public String getDocTypeName() {
        return this.docTypeName;
    }

    public String getDownloadURL() {
        return this.downloadURL;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getHybrisURL() {
        return this.hybrisURL;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getOnlineDate() {
        return this.onlineDate;
    }

    public String getSecureMediaUrl() {
        return this.secureMediaUrl;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Both isInternalDocument and isIsInternalDocument return this one field, so a property named
     * either way resolves to the same value.
     */
    public boolean isInternalDocument() {
        return this.isInternalDocument;
    }

    public boolean isIsInternalDocument() {
        return this.isInternalDocument;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDocTypeID(String docTypeID) {
        this.docTypeID = docTypeID;
    }

    public void setDocTypeName(String docTypeName) {
        this.docTypeName = docTypeName;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHybrisURL(String hybrisURL) {
        this.hybrisURL = hybrisURL;
    }

    /**
     * Writes the same field as setIsInternalDocument; whichever of the two is called last wins.
     */
    public void setInternalDocument(boolean isInternalDocument) {
        this.isInternalDocument = isInternalDocument;
    }

    public void setIsInternalDocument(boolean isInternalDocument) {
        this.isInternalDocument = isInternalDocument;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }

    public void setSecureMediaUrl(String secureMediaUrl) {
        this.secureMediaUrl = secureMediaUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

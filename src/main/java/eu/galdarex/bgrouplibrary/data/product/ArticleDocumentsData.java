/*
 * Holds the documents offered for one article: its code, a description stored as HTML, a global
 * flag and two separate lists of document records. Everything is set and read through plain
 * setters and getters.
 */
package eu.galdarex.bgrouplibrary.data.product;

import android.text.Html;

import java.io.Serializable;
import java.util.List;

public class ArticleDocumentsData implements Serializable {

    private String articleCode;
    private String articleDescription;
    private boolean global;
    private List<SingleDocumentData> documents;
    private List<SingleDocumentData> datasheets;

    public String getArticleCode() {
        return articleCode;
    }

    public String getArticleDescription() {
        // The raw HTML is stored, and each call converts it to plain text with Html.fromHtml, so
        // markup is stripped only on read. A null description stays null rather than becoming an
        // empty string.
        return articleDescription != null ? Html.fromHtml(articleDescription).toString() : null;
    }

    public List<SingleDocumentData> getDatasheets() {
        return datasheets;
    }

    public List<SingleDocumentData> getDocuments() {
        return documents;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setArticleCode(final String articleCode) {
        this.articleCode = articleCode;
    }

    public void setArticleDescription(final String articleDescription) {
        this.articleDescription = articleDescription;
    }

    public void setDatasheets(final List<SingleDocumentData> datasheets) {
        this.datasheets = datasheets;
    }

    public void setDocuments(final List<SingleDocumentData> documents) {
        this.documents = documents;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }
}

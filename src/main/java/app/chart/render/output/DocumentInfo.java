/*
 * Carries the document-level data of an export in public mutable fields: four text properties, the
 * defined names and their mode, bookmarks and form fields. Every field starts null or 0, and the
 * getters and setters hand references in and out without copying.
 */
package app.chart.render.output;

import app.chart.SheetItem;

import java.util.ArrayList;
import java.util.HashMap;

/** The document-level data of an export: its properties, defined names, bookmarks and form fields. */
public class DocumentInfo {
    public String author;
    public String title;
    public String subject;
    public String keywords;
    /** 0 leaves the workbook's defined names out of the document. */
    public int definedNamesMode;
    /**
     * Raw HashMap, so its key and value types go unchecked at compile time.
     */
    public HashMap definedNames;
    public SheetItem bookmarks;
    /**
     * Has a getter but no setter, so it is only assigned through the field.
     */
    public ArrayList formFields;
    public FormFieldTable formFieldTable;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public SheetItem getBookmarks() {
        return bookmarks;
    }

    public ArrayList getFormFields() {
        return formFields;
    }

    public FormFieldTable getFormFieldTable() {
        return formFieldTable;
    }

    public void setFormFieldTable(FormFieldTable formFieldTable) {
        this.formFieldTable = formFieldTable;
    }
}

/*
 * Holds one topic entry: an id, a title, body content and a bookmark value, plus edition,
 * publisher and note. The constructor covers the first four of these. The last three can only be
 * filled through setters afterwards.
 */
package com.zenlevio.diseasesdictionary.model;

public class TopicEntry {

    private int id;
    private String title;
    private String content;
    private String bookmark;
    private String edition;
    private String publisher;
    private String note;

    /**
     * Leaves id at 0 and all text fields null.
     */
    public TopicEntry(){}

    /**
     * Edition, publisher and note stay null after this constructor.
     */
    public TopicEntry(int id, String title, String content, String bookmark){
        this.id = id;
        this.title = title;
        this.content = content;
        this.bookmark = bookmark;
    }

    //set/get id
    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }

    //set/get title
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return title;
    }

    //set/get content
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return content;
    }

    //set/get bookmark
    public void setBookmark(String bookmark){
        this.bookmark = bookmark;
    }
    public String getBookmark(){
        return bookmark;
    }

    public void setPublisher(String publisher){
        this.publisher = publisher;
    }

    /**
     * Returns null unless setNote has been called, because no constructor fills the note.
     */
    public String getNote(){
        return note;
    }

    public void setNote(String note){
        this.note = note;
    }

    public void setEdition(String edition){
        this.edition = edition;
    }
}

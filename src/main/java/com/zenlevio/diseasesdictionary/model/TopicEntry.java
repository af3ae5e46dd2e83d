package com.zenlevio.diseasesdictionary.model;

public class TopicEntry {

    private int id;
    private String title;
    private String author;
    private String year;
    private String edition;
    private String publisher;
    private String isbn;

    public TopicEntry(){}

    public TopicEntry(int id, String title, String author, String year){
        this.id = id;
        this.title = title;
        this.author = author;
        this.year = year;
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

    //set/get author
    public void setAuthor(String author){
        this.author = author;
    }
    public String getAuthor(){
        return author;
    }

    //set/get year
    public void setYear(String year){
        this.year = year;
    }
    public String getYear(){
        return year;
    }

    public void setPublisher(String publisher){
        this.publisher = publisher;
    }

    public String getIsbn(){
        return isbn;
    }

    public void setIsbn(String isbn){
        this.isbn = isbn;
    }

    public void setEdition(String edition){
        this.edition = edition;
    }
}

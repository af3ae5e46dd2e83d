/*
 * Holds one dictionary entry as sixteen independent text sections plus an integer id. Any section
 * can be filled through its setter in any order. Nothing is validated, so null or empty text is
 * stored as given and returned unchanged by the matching getter.
 */
package com.zenlevio.diseasesdictionary.model;

public class DiseaseEntry {

    /**
     * Defaults to 0 until it is set by the five-argument constructor or setId.
     */
    private int id;
    private String title;
    private String category;
    private String name;
    private String note;
    private String complications;
    private String diagnosis;
    private String risks;
    private String prognosis;
    private String references;
    private String sources;
    private String description;
    private String prevention;
    /**
     * Stored as plain text, not a flag, so callers decide what value counts as bookmarked.
     */
    private String bookmark;
    private String causes;
    private String symptoms;
    private String treatment;

    /**
     * Leaves id at 0 and every text section null, so a caller must use the setters before reading
     * a section that it expects to hold text.
     */
    public DiseaseEntry(){}

    /**
     * Fills only id, name, description, prevention and bookmark. The other twelve text sections,
     * including title and category, stay null until their setters run.
     */
    public DiseaseEntry(int id, String name, String description, String prevention, String bookmark){
        this.id = id;
        this.name = name;
        this.description = description;
        this.prevention = prevention;
        this.bookmark = bookmark;
    }

    //set/get id
    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }

    //set category
    public void setCategory(String category){
        this.category = category;
    }
    //get category
    public String getCategory(){
        return category;
    }

    //set name
    public void setName(String name){
        this.name = name;
    }
    //get name
    public String getName(){
        return name;
    }

    //set note
    public void setNote(String note){
        this.note = note;
    }
    //get note
    public String getNote(){
        return note;
    }

    //set causes
    public void setCauses(String causes){
        this.causes = causes;
    }
    //get causes
    public String getCauses(){
        return causes;
    }

    //set symptoms
    public void setSymptoms(String symptoms){
        this.symptoms = symptoms;
    }
    //get symptoms
    public String getSymptoms(){
        return symptoms;
    }

    //set treatment
    public void setTreatment(String treatment){
        this.treatment = treatment;
    }
    //get treatment
    public String getTreatment(){
        return treatment;
    }

    //set description
    public void setDescription(String description){
        // Overwrites any description passed to the constructor; the last call wins.
        this.description = description;
    }
    //get description
    public String getDescription(){
        return description;
    }

    //set complications
    public void setComplications(String complications){
        this.complications = complications;
    }
    //get complications
    public String getComplications(){
        return complications;
    }


    //set diagnosis
    public void setDiagnosis(String diagnosis){
        this.diagnosis = diagnosis;
    }
    //get diagnosis
    public String getDiagnosis(){
        return diagnosis;
    }

    //set risks
    public void setRisks(String risks){
        this.risks = risks;
    }
    //get risks
    public String getRisks(){
        return risks;
    }

    //set prognosis
    public void setPrognosis(String prognosis){
        this.prognosis = prognosis;
    }
    //get prognosis
    public String getPrognosis(){
        return prognosis;
    }

    //set references
    public void setReferences(String references){
        this.references = references;
    }
    //get references
    public String getReferences(){
        return references;
    }

    //set sources
    public void setSources(String sources){
        this.sources = sources;
    }
    //get sources
    public String getSources(){
        return sources;
    }

    //set/get title
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Title is separate from name: setName never changes it and the constructor does not fill it,
     * so it stays null unless setTitle is called.
     */
    public String getTitle() {
        return title;
    }

    //set/get bookmark
    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }
    public String getBookmark() {
        return bookmark;
    }

    //set/get prevention
    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }
    public String getPrevention() {
        return prevention;
    }
}

/*
 * Plain data holder of seven string fields, a position, page number, content, three image paths
 * and a server id, with no logic of its own.
 */
package kr.co.belrolor.bookple.model.data;

/**********************************************************
 * 지정한 글귀 정보
 *********************************************************/
public class BookPleLine {

    /**
     * Every field starts as an empty string, so an instance made by the no-arg constructor has no
     * null fields.
     */
    public String position = "";
    public String pageNumber = "";
    public String content = "";
    public String imagePath = "";
    public String thumbNailImagePath = "";
    public String uploadedImagePath = "";
    public String serverId = "";

    public BookPleLine(){
    }

    /**
     * Takes the values in field declaration order and stores each one as passed, so a null
     * argument leaves that field null instead of empty.
     */
    public BookPleLine( String position, String pageNumber,
                        String content, String imagePath,
                        String thumbNailImagePath, String uploadedImagePath,
                        String serverId ){
        this.position = position;
        this.pageNumber = pageNumber;
        this.content = content;
        this.imagePath = imagePath;
        this.thumbNailImagePath = thumbNailImagePath;
        this.uploadedImagePath = uploadedImagePath;
        this.serverId = serverId;
    }
}

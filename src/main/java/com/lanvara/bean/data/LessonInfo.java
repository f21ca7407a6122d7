/*
 * Plain holder of a lesson image string and a lesson name. Unlike the other beans here, it does
 * not implement Serializable.
 */
package com.lanvara.bean.data;

public class LessonInfo {
    private String lessonImage;
    private String lessonName;

    public String getLessonImage() {
        return lessonImage;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonImage(String lessonImage) {
        this.lessonImage = lessonImage;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}

package com.lanvara.sdk.qa.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.List;

/**
 * One request type shared by list, keyword search and batch delete; each call sets only the fields
 * its action uses and leaves the rest at 0 or null.
 */
public class QuestionReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int start;// 记录起始位置
    private int count;// 向后偏移的条数，分页数量
    private String question;// 模糊查询关键字
    /**
     * Named id although it holds a list of ids; the setter and getter keep this singular name.
     */
    private List<Integer> id;// 问答对的id数组，用于批量删除问答

    /**
     * 获取向后偏移的条数，分页数量
     *
     * @return count 条数
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取问答对的id数组，用于批量删除问答
     *
     * @return 列表
     */
    public List<Integer> getId() {
        return id;
    }

    /**
     * 获取模糊查询关键字
     *
     * @return 关键字
     */
    public String getQuestion() {
        return question;
    }

    /**
     * 获取记录起始位置
     *
     * @return 位置
     */
    public int getStart() {
        return start;
    }

    /**
     * 设置向后偏移的条数，分页数量
     *
     * @param count 条数
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置问答对的id数组，用于批量删除问答
     *
     * @param id 问答对的id数组
     */
    public void setId(List<Integer> id) {
        this.id = id;
    }

    /**
     * 设置模糊查询关键字
     *
     * @param question 关键字
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * 设置记录起始位置
     *
     * @param start 起始位置
     */
    public void setStart(int start) {
        this.start = start;
    }
}

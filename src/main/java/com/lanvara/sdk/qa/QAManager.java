/*
 * Posts question-and-answer requests through a PlusBaseService built from the caller's Context.
 * Each call fills a request bean and sends it to the /users/custom path with its own action name.
 * Results reach the caller only through the supplied ResultListener.
 */
package com.lanvara.sdk.qa;

import android.content.Context;

import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.base.base.BasicServiceImpl;
import com.lanvara.sdk.base.base.PlusBaseService;
import com.lanvara.sdk.qa.bean.QuestionEditReq;
import com.lanvara.sdk.qa.bean.QuestionReq;

import java.util.List;

public class QAManager {
    private PlusBaseService service;

    public QAManager(Context context) {
        service = new BasicServiceImpl(context);
    }

    /**
     * 添加问答对
     *
     * @param question     问题
     * @param response     答案
     * @param id           问答对编号，编辑问答时需要传该参数，可选
     * @param resultListener 会话监听器
     */
    public void addQuestion(String question, String response, int id, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/custom";

        QuestionEditReq questionEditReq = new QuestionEditReq();
        // Only a positive id is copied into the request; 0 or a negative value leaves it unset,
        // which is how a caller omits the optional edit id.
        if (id > 0) {
            questionEditReq.setId(id);
        }
        questionEditReq.setQuestion(question);
        questionEditReq.setResponse(response);

        // All three calls share one URL and differ only in the action string sent with the bean.
        service.post(url, "response/save", questionEditReq, resultListener);
    }

    /**
     * 删除问答对
     * @param questionIds 问答ID列表
     * @param resultListener 会话监听器
     */
    public void deleteQuestion(List<Integer> questionIds, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/custom";

        QuestionReq questionReq = new QuestionReq();
        // The whole id list goes into one request, so several pairs are removed by a single call;
        // the list is passed as given, with no check for null or empty.
        questionReq.setId(questionIds);

        service.post(url, "response/del", questionReq, resultListener);
    }

    /**
     * 获取问答对列表
     *
     * @param start          记录起始位置
     * @param count          记录起始位置向后偏移的条数，分页数量
     * @param resultListener 会话监听器
     */
    public void getQuesionList(int start, int count, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/custom";

        QuestionReq questionReq = new QuestionReq();
        // start and count are sent unchecked; for example, start 20 with count 10 asks for ten
        // records from position 20 onward.
        questionReq.setStart(start);
        questionReq.setCount(count);

        service.post(url, "response/list", questionReq, resultListener);
    }
}

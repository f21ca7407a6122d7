package com.lanvara.bean.data;

import java.io.Serializable;

public class MsgArticle implements Serializable {
    private static final long serialVersionUID = 1L;
}

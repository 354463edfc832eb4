package com.sun.dev.base

/**
 * CallBack methods all have empty default bodies, so implementers override only what they need.
 */
interface BasePresenter {
    /**
     * 部分返回 传入字段
     * 错误 、成功、表单校验都 统一规划通道
     */
    interface CallBack {
        //默认实现
        fun error(data: String?) {}
        //默认实现
        fun suc(data: Any?) {}
        //默认实现
        fun areltePop(msg: String) {}
    }

}

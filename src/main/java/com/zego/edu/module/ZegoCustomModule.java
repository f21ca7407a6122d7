package com.zego.edu.module;

import android.graphics.Point;

public final class ZegoCustomModule {
    public static final int kZegoModulePermissionNone = 0;  // 无权限
    public static final int kZegoModulePermissionChangeOperator = 1;  // 操作者增删的权限位
    public static final int kZegoModulePermissionChangeTitle = 16;  // 修改标题的权限位
    public static final int kZegoModulePermissionChangePosition = 32;  // 修改位置的权限位
    public static final int kZegoModulePermissionChangeContent = 128;  // 修改内容的权限位
    public static final int kZegoModulePermissionChangeStatus = 64; // 修改状态的权限位
    public static final int kZegoModulePermissionChangeExtraInfo = 256;  // 修改额外信息的权限位
    public static final int kZegoModulePermissionChangeReseved = 512; // 改变预留参数的权限位
    /**
     * Bit OR of content, extra info, position, reserved, status and title, which is
     * 128|256|32|512|64|16 = 1008. It leaves out the operator-change bit (1).
     */
    public static final int kZegoModulePermissionGeneral = (kZegoModulePermissionChangeContent |
                                                            kZegoModulePermissionChangeExtraInfo |
                                                            kZegoModulePermissionChangePosition |
                                                            kZegoModulePermissionChangeReseved |
                                                            kZegoModulePermissionChangeStatus |
                                                            kZegoModulePermissionChangeTitle
    ); // 通用的权限值
    /**
     * 0x1 << 0xc is 4096, well above the highest built-in bit (512), so custom permission bits can
     * start here without colliding.
     */
    public static final int kZegoModulePermissionCustomBegin = 0x1 << 0xc;  // 自定义权限值的起始位
    /**
     * OR with 0xffffffff makes every bit set, so the value is -1; the MIN_VALUE term changes
     * nothing.
     */
    public static final int kZegoModulePermissionAll = Integer.MIN_VALUE | 0xffffffff; // 所有权限都被赋予

    /**
     * Custom module types are numbered from this base to stay apart from built-in types.
     */
    public static final int kZegoModuleCustomTypeBegin = 1000;
    /**
     * Equals 1001.
     */
    public static final int kZegoModuleCustomTypeLiveStreamPlayer = kZegoModuleCustomTypeBegin + 1;

    /**
     * The lazy singleton below has no synchronization, so two threads calling getInstance at once
     * could each build an instance and call init twice.
     */
    private static ZegoCustomModule sInstance = null;

    /**
     * 获取自定义模组管理单例
     * @return 自定义模组管理单例
     */
    public static ZegoCustomModule getInstance() {
        // init runs only on the call that creates the instance, so native setup happens once per
        // instance created.
        if (null == sInstance) {
            sInstance = new ZegoCustomModule();
            ZegoCustomModule.init();
        }

        return sInstance;
    }

    private ZegoCustomModule() {
    }

    /**
     * 创建自定义模组模型实例
     * @param type 模组类型
     * @param subType 模组子类型
     * @return 自定义模组模型实例
     */
    public ZegoCustomModuleModel createModel(int type, int subType) {
        // Only the type and subtype are set; every other field keeps its default until a setter is
        // called.
        return new ZegoCustomModuleModel(type, subType);
    }

    /**
     * 初始化自定义模组，在创建单例时已自动调用
     */
    public static void init() {
        // Static, so it can also be called directly without the singleton; getInstance already
        // calls it.
        ZegoModuleJNI.init();
    }

    /**
     * 创建模组
     * @param model 自定义模组模型实例
     * @param rightNow 是否即时在本地创建
     * @return 创建的结果
     */
    public int create(ZegoCustomModuleModel model, boolean rightNow) {
        // Returns the native result unchanged; rightNow is passed straight through.
        return ZegoModuleJNI.create(model, rightNow);
    }

    /**
     * 删除模组
     * @param id 需要删除的模组ID
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int destroy(long id) {
        return ZegoModuleJNI.destroy(id);
    }

    /**
     * 获取类型为 {type} 的模组列表
     * @param type 模组类型
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int getList(int type) {
        return ZegoModuleJNI.getList(type);
    }

    /**
     * 设置模组标题
     * @param id 模组ID
     * @param title 标题
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setTitle(long id, String title) {
        return ZegoModuleJNI.setTitle(id, title);
    }

    /**
     * 设置模组内容
     * @param id 模组ID
     * @param content 模组内容
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setContent(long id, String content) {
        return ZegoModuleJNI.setContent(id, content);
    }

    /**
     * 设置模组预留字段
     * @param id 模组ID
     * @param reserved 预留字段
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setReserved(long id, int reserved) {
        return ZegoModuleJNI.setReserved(id, reserved);
    }

    /**
     * 设置模组额外信息
     * @param id 模组ID
     * @param extraInfo 模组额外信息
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setExtraInfo(long id, String extraInfo) {
        return ZegoModuleJNI.setExtraInfo(id, extraInfo);
    }

    /**
     * 设置模组大小
     * @param id 模组ID
     * @param width 宽
     * @param height 高
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int resize(long id, int width, int height) {
        return ZegoModuleJNI.resize(id, width, height);
    }

    /**
     * 设置模组位置
     * @param id 模组ID
     * @param point 位置
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int move(long id, Point point) {
        // The Point is handed to native code as is; a null point is not checked here.
        return ZegoModuleJNI.move(id, point);
    }

    /**
     * 设置模组Z序号
     * @param id 模组ID
     * @param z Z序号，用于在相同类型或子类型的模组中控制前后顺序
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setZOrder(long id, int z) {
        return ZegoModuleJNI.setZOrder(id, z);
    }

    /**
     * 设置模组使能状态
     * @param id 模组ID
     * @param enable 使能状态
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setEnable(long id, boolean enable) {
        return ZegoModuleJNI.setEnable(id, enable);
    }

    /**
     * 设置模组可见状态
     * @param id 模组ID
     * @param visible 可见状态
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setVisible(long id, boolean visible) {
        return ZegoModuleJNI.setVisible(id, visible);
    }

    /**
     * 设置模组窗口状态
     * @param id 模组ID
     * @param state 窗口状态
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setWindowState(long id, int state) {
        return ZegoModuleJNI.setWindowState(id, state);
    }

    /**
     * 添加一个拥有指定权限组合的操作者
     * @param id 模组ID
     * @param userId 要添加成为操作者的用户ID
     * @param permission 权限组合
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int addOperator(long id, String userId, int permission) {
        // The permission is a bit combination of the kZegoModulePermission constants, for example
        // General | CustomBegin.
        return ZegoModuleJNI.addOperator(id, userId, permission);
    }

    /**
     * 删除某个用户对此模组的操作权
     * @param id 模组ID
     * @param userId 要删除操作权的用户ID
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int removeOperator(long id, String userId) {
        return ZegoModuleJNI.removeOperator(id, userId);
    }

    /**
     * 设置某个用户在此模组上的权限组合
     * @param id 模组ID
     * @param userId 要设置权限的用户ID
     * @param permission 权限组合
     * @return 发生错误的原因, 0 表示没有任何错误
     */
    public int setOperatorPermissions(long id, String userId, int permission) {
        // Unlike addOperator, this sets the permission combination for a user who is already an
        // operator.
        return ZegoModuleJNI.setOperatorPermissions(id, userId, permission);
    }
}

package com.ixvovex.goldgoldgold.help;

import com.ixvovex.goldgoldgold.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 构造索引数据的方法接口
 */

public interface IIndexBarDataHelper {
    /**
     * 对源数据排序
     *
     * @param datas
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 根据数据生成索引标签列表
     *
     * @param datas
     * @param tagList
     * @return
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String>
            tagList);

    /**
     * 填充inexTag
     *
     * @param datas
     */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 将源数据转化成带有拼音和inexTag的数据
     *
     * @param datas
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);
}

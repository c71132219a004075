/*
 * Adds batch save and batch delete of favourite VO lists to the generic base service, both
 * declared to throw the telbera BusinessException.
 */
package com.dorrolin.icop.pub.myfav.service;

import com.telbera.common.exception.BusinessException;
import com.dorrolin.icop.pub.base.service.IBaseService;
import com.dorrolin.icop.pub.myfav.entity.PubMyFavEntity;
import com.dorrolin.icop.pub.myfav.vo.PubMyFavVO;

import java.util.List;

public interface IPubMyFavService extends IBaseService<PubMyFavEntity, PubMyFavVO> {

    void batchSaveFav(List<PubMyFavVO> favs) throws BusinessException;

    void batchDeleteFav(List<PubMyFavVO> favs) throws BusinessException;
}

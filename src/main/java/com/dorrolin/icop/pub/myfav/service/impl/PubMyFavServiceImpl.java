/*
 * Saves and removes a user's favourites in batches, each batch running in one transaction. Saving
 * first checks the DAO for a row with the same user, bill and bill-type triple and inserts only
 * when none exists. Deleting asks the DAO to remove the rows that match each item's triple.
 */
package com.dorrolin.icop.pub.myfav.service.impl;

import com.telbera.common.exception.BusinessException;
import com.dorrolin.icop.pub.base.service.impl.BaseServiceImpl;
import com.dorrolin.icop.pub.myfav.dao.PubMyFavDao;
import com.dorrolin.icop.pub.myfav.entity.PubMyFavEntity;
import com.dorrolin.icop.pub.myfav.service.IPubMyFavService;
import com.dorrolin.icop.pub.myfav.vo.PubMyFavVO;
import com.dorrolin.icop.pub.utils.SimpleBeanUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 我的收藏：同一用户对同一单据只收藏一次
 */
@Service
public class PubMyFavServiceImpl extends BaseServiceImpl<PubMyFavEntity, PubMyFavVO> implements IPubMyFavService {

    @Autowired
    private PubMyFavDao pubMyFavDao;

    @Override
    @Transactional
    public void batchSaveFav(List<PubMyFavVO> favs) throws BusinessException {
        // A blank bill id stops the whole call with a business exception. That type is unchecked,
        // so by Spring's default the transaction rolls back rows already saved for earlier items
        // in the list.
        for (PubMyFavVO fav : favs) {
            if (StringUtils.isBlank(fav.getBillId())) {
                throw new BusinessException("收藏的单据ID不能为空！");
            }
            // A new entity is built only when the lookup for this triple returns an empty list.
            if (pubMyFavDao.findByUserIdAndBillIdAndBillTypeId(fav.getUserId(), fav.getBillId(), fav.getBillTypeId()).isEmpty()) {
                PubMyFavEntity entity = new PubMyFavEntity();
                // The VO's id is left out of the copy, so an id sent by the caller is not carried
                // onto the new row.
                SimpleBeanUtils.copyProperties(fav, entity, new String[]{"id"});
                pubMyFavDao.save(entity);
            }
        }
    }

    @Override
    @Transactional
    public void batchDeleteFav(List<PubMyFavVO> favs) throws BusinessException {
        // Unlike saving, deletion does no blank check and passes each item's triple to the DAO as
        // given.
        for (PubMyFavVO fav : favs) {
            pubMyFavDao.deleteByUserIdAndBillIdAndBillTypeId(fav.getUserId(), fav.getBillId(), fav.getBillTypeId());
        }
    }
}

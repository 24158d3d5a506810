/*
 * Loads the FAQ list for a token through FAQRepository, setting the repository reference on the
 * first call and returning the repository's MutableLiveData for the caller to observe.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.FAQListModel;
import com.garmerel.speakandgrow.repository.FAQRepository;

public class FAQViewModel extends ViewModel
{


    private FAQRepository faqRepository;

    public MutableLiveData<FAQListModel> getFAQListData(String token) {
        if (faqRepository == null) faqRepository = FAQRepository.getInstance();
        return faqRepository.getFAQListData(token);
    }


}

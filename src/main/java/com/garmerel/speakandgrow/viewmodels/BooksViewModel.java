/*
 * Passes book report and book view requests, with the caller's token, to a BooksRepository and
 * returns the repository's MutableLiveData for the caller to observe. The repository is fetched on
 * first use and cached, so later calls reuse it.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.BooksApiViewModel;
import com.garmerel.speakandgrow.models.BooksReportModel;
import com.garmerel.speakandgrow.repository.BooksRepository;

public class BooksViewModel extends ViewModel
{


    private BooksRepository booksRepository;


    public MutableLiveData<BooksReportModel> submitBooksReportData(String token) {
        if (booksRepository == null) booksRepository = booksRepository.getInstance();
        return booksRepository.getBooksReportData(token);
    }



    /**
     * The same BooksApiViewModel type serves as both request and result.
     */
    public MutableLiveData<BooksApiViewModel> submitBooksViewData(String token, BooksApiViewModel booksApiViewModel) {
        if (booksRepository == null) booksRepository = booksRepository.getInstance();
        return booksRepository.getBooksViewData(token,booksApiViewModel);
    }





}

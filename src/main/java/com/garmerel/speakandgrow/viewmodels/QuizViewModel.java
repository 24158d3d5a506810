/*
 * Forwards quiz calls to a QuizRepository: the quiz list, the question list for a given
 * QuizQuestionListModel, and an answer submitted as a QuizQuestionInsertModel. The repository is
 * obtained on first use and cached in one field shared by all three methods, and each method
 * returns the repository's MutableLiveData.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.QuizListModel;
import com.garmerel.speakandgrow.models.QuizQuestionInsertModel;
import com.garmerel.speakandgrow.models.QuizQuestionListModel;
import com.garmerel.speakandgrow.repository.QuizRepository;

public class QuizViewModel extends ViewModel
{


    private QuizRepository quizRepository;

    public MutableLiveData<QuizListModel> getQuizListData(String token) {
        if (quizRepository == null) quizRepository = quizRepository.getInstance();
        return quizRepository.getQuizListData(token);
    }

    /**
     * The request model is forwarded unchanged, and the result comes back as the same type.
     */
    public MutableLiveData<QuizQuestionListModel> getQuizQuestionListData(String token, QuizQuestionListModel quizQuestionListModel) {
        if (quizRepository == null) quizRepository = quizRepository.getInstance();
        return quizRepository.getQuizQuestionListData(token,quizQuestionListModel);
    }

    public MutableLiveData<QuizQuestionInsertModel> submitQuizQuestionAnswerData(String token, QuizQuestionInsertModel quizQuestionInsertModel) {
        if (quizRepository == null) quizRepository = quizRepository.getInstance();
        return quizRepository.submitQuizQuestionAnswerData(token,quizQuestionInsertModel);
    }




}

/*
 * Forwards each text answer change, with its four arguments unchanged, to the static
 * FavouritesCommonView.saveUserAnswer.
 */
package com.nd.android.sparkenglish.view.listening;

final class FavouritesAnswerListener implements TextAnswerListener
{
    @Override
    public final void onTextAnswerChanged(int paramInt1, int paramInt2, String paramString, boolean paramBoolean)
    {
        FavouritesCommonView.saveUserAnswer(paramInt1, paramInt2, paramString, paramBoolean);
    }
}

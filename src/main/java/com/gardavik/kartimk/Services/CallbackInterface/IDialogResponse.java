package com.gardavik.kartimk.Services.CallbackInterface;

/**
 * Define a interface to handle the dialog interaction.
 */
public interface IDialogResponse {
    /**
     * Confirm the dialog interaction.
     */
    void confirm();

    /**
     * Not confirm the dialog interaction.
     */
    void notConfirm();
}

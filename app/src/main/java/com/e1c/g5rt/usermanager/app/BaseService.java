package com.e1c.g5rt.usermanager.app;

import com.e1c.chassis.gears.concurrent.DeferredInterruptionThreads;
import com.e1c.g5rt.usermanager.repo.instance.UserManagerDs;

import java.util.concurrent.ExecutionException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionOperations;

/**
 * Базовый класс всех сервисов менеджера пользователей.
 */
public abstract class BaseService {

    protected TransactionOperations txTemplate;

    /**
     * Сеттер шаблона транзакций для тестов.
     *
     * @param txTemplate шаблон транзакций
     */
    public void setTestTxTemplate(TransactionOperations txTemplate) {
        // Stores the template as given, without the interruption wrapper used in production.
        this.txTemplate = txTemplate;
    }

    /**
     * Сеттер прокси шаблона транзакций для работы со спрингом в продакшен.
     *
     * @param txTemplate шаблон транзакций
     */
    @Autowired
    @UserManagerDs
    public void setTxTemplate(TransactionOperations txTemplate) {
        // Production templates are always wrapped so that a thread interrupt cannot cut a
        // transaction short; whichever setter runs last wins.
        this.txTemplate = new UninterruptibleTransactionOperations(txTemplate);
    }

    /**
     * Прокси делегат транзакций который защищает транзакции от прерываний.
     */
    private static class UninterruptibleTransactionOperations implements TransactionOperations {

        private final TransactionOperations txTemplate;

        /**
         * Конструктор.
         *
         * @param txTemplate оригинальный шаблон транзакций
         */
        UninterruptibleTransactionOperations(TransactionOperations txTemplate) {
            this.txTemplate = txTemplate;
        }

        @Override
        public <T> T execute(TransactionCallback<T> transactionCallback) throws TransactionException {
            try {
                // Failures inside the callback come back wrapped in ExecutionException and are
                // unwrapped below.
                return DeferredInterruptionThreads.runUninterruptedly(() -> txTemplate.execute(transactionCallback));
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers further up still see the interruption,
                // then reports it as a TransactionException.
                Thread.currentThread().interrupt();
                throw new UninterruptibleTransactionException(e.getMessage(), e);
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                // Unchecked causes are rethrown unchanged, so callers and rollback rules see the
                // original type.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else if (cause instanceof TransactionException) {
                    throw (TransactionException) cause;
                } else if (cause != null) {
                    throw new UninterruptibleTransactionException(e.getMessage(), cause);
                }

                throw new UninterruptibleTransactionException(e.getMessage(), e);
            }
        }

    }

    /**
     * Исключение объединяющее прерывания и ошибки транзакции.
     */
    private static class UninterruptibleTransactionException extends TransactionException {

        /**
         * Конструктор.
         *
         * @param msg   текст исключения
         * @param cause причина
         */
        UninterruptibleTransactionException(String msg, Throwable cause) {
            // Lets interruptions and non-runtime failures leave execute as the
            // TransactionException its signature declares.
            super(msg, cause);
        }

    }
}
